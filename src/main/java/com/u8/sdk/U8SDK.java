/*
 * One shared instance relays calls between the game and the channel code. onAppCreateAll loads
 * developer_config.properties from assets into the SDKParams that U8Platform.init hands on. A
 * single U8InitListener receives the results reported through onResult, onLoginResult and
 * onLogout. Activity lifecycle calls fan out to every registered ActivityCallbackAdapter in the
 * order they were registered, and the other application hooks only log.
 */
package com.u8.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.u8.sdk.platform.U8InitListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class U8SDK {
    private static final String TAG = "U8SDK";
    private static final String DEVELOPER_CONFIG = "developer_config.properties";
    /**
     * Created once when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final U8SDK INSTANCE = new U8SDK();

    /**
     * Null until onAppCreateAll runs, so a U8Platform.init called earlier passes null to
     * XianXianSDK.
     */
    private SDKParams developInfo;
    private U8InitListener listener;
    /**
     * Adapters are only ever added, never removed, so an adapter registered twice receives every
     * call twice.
     */
    private final List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<>();

    public static U8SDK getInstance() {
        return INSTANCE;
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        Log.d(TAG, "onAppAttachBaseContext");
    }

    public void onAppCreateAll(Application application) {
        Properties configs = new Properties();
        try (InputStream in = application.getAssets().open(DEVELOPER_CONFIG)) {
            configs.load(in);
        } catch (Exception e) {
            Log.e(TAG, "load " + DEVELOPER_CONFIG + " failed", e);
        }
        developInfo = new SDKParams(configs);
    }

    public void onAppCreate(Application application) {
        Log.d(TAG, "onAppCreate");
    }

    public void onTerminate() {
        Log.d(TAG, "onTerminate");
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    public void setSDKListener(U8InitListener listener) {
        // Replaces any earlier listener, so only the latest one hears results.
        this.listener = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallbacks.add(callback);
    }

    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult " + code + ": " + msg);
        // Results that arrive before a listener is set are dropped, not queued. onResult at least
        // logs them, while onLoginResult and onLogout do not.
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(String result) {
        if (listener != null) {
            listener.onLoginResult(result);
        }
    }

    public void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void onStart() {
        // Forwards in registration order, and the other lifecycle methods below follow the same
        // pattern.
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onStart();
        }
    }

    public void onResume() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onPause() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onStop() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onStop();
        }
    }

    public void onDestroy() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
