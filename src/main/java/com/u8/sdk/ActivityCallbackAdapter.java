/*
 * Gives an empty default for every Activity lifecycle hook, so a subclass overrides only the hooks
 * it needs. Adapters registered through U8SDK.setActivityCallback receive the calls U8SDK
 * forwards, and onConfigurationChanged arrives through U8SDK.onAppConfigurationChanged.
 */
package com.u8.sdk;

import android.content.Intent;
import android.content.res.Configuration;

public class ActivityCallbackAdapter {
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
