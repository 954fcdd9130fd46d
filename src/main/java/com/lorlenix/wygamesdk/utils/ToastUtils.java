/*
 * Shows a message as a short toast through the application context held by WyApplication.
 */
package com.lorlenix.wygamesdk.utils;

import android.widget.Toast;

import com.lorlenix.wygamesdk.app.WyApplication;

public class ToastUtils {
    public static void show(String message) {
        Toast.makeText(WyApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
