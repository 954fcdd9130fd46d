/*
 * Puts a window into full-screen immersive mode, hiding both the status bar and the navigation
 * bar.
 */
package com.lorlenix.wygamesdk.utils;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {
    public static void applyWindow(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // IMMERSIVE_STICKY makes bars that a swipe brings back hide again on their own, and
        // LAYOUT_STABLE keeps the content from resizing as they come and go.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
