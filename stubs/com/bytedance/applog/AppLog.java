package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

/** Stand-in for the ad attribution SDK's AppLog: keeps and logs what it is told; sends nothing. */
public class AppLog {
    private static final String TAG = "AppLog";
    public static InitConfig config;
    public static boolean resumed;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        Log.d(TAG, "init appId=" + initConfig.appId + " channel=" + initConfig.channel);
    }

    public static void onResume(Context context) {
        resumed = true;
        Log.d(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        resumed = false;
        Log.d(TAG, "onPause " + context);
    }
}
