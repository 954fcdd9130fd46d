/*
 * Looks up resources by name in the host app's package through WyApplication's context;
 * getIdentifier returns 0 when no resource of that name and type exists.
 */
package com.lorlenix.wygamesdk.utils;

import android.content.Context;

import com.lorlenix.wygamesdk.app.WyApplication;

public class ResourceUtils {
    public static int getResourceId(String name, String type) {
        Context context = WyApplication.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(int id) {
        return WyApplication.getContext().getString(id);
    }
}
