/*
 * Keeps the application instance in a static field once its base context attaches, so utility
 * classes can reach a Context without being handed one.
 */
package com.lorlenix.wygamesdk.app;

import android.app.Application;
import android.content.Context;

public class WyApplication extends Application {
    private static Context context;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
