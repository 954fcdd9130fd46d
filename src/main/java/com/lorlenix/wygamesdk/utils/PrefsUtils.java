/*
 * Singleton over the private wy_game SharedPreferences file, looked up on every call through
 * WyApplication's context, which has to be attached already.
 */
package com.lorlenix.wygamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorlenix.wygamesdk.app.WyApplication;

public class PrefsUtils {
    private static final PrefsUtils INSTANCE = new PrefsUtils();

    public static PrefsUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return WyApplication.getContext().getSharedPreferences("wy_game", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously, but a getString right after it already sees the new
        // value in memory.
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return prefs().getString(key, "");
    }
}
