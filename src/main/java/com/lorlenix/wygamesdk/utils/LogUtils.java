/*
 * Logs to logcat under one tag; String.valueOf turns a null message into the text "null".
 */
package com.lorlenix.wygamesdk.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "WyGame";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
