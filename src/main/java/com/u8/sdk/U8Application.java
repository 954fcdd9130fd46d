/*
 * Application class that runs WyApplication's handling first and then forwards each of its
 * lifecycle events to the U8SDK singleton, with this application as context.
 */
package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.lorlenix.wygamesdk.app.WyApplication;

public class U8Application extends WyApplication {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so U8SDK receives the base context before onAppCreateAll and
        // onAppCreate.
        U8SDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onAppCreateAll is called before onAppCreate on every start.
        U8SDK.getInstance().onAppCreateAll(this);
        U8SDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        U8SDK.getInstance().onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        U8SDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
