/*
 * Runnable that reapplies the WebGameActivity window setup; the activity posts it with a delay
 * when the back key starts the exit flow.
 */
package com.lorlenix.wygamesdk.init;

import com.lorlenix.wygamesdk.utils.WindowUtils;

class FullScreenRunnable implements Runnable {
    final WebGameActivity activity;

    FullScreenRunnable(WebGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WindowUtils.applyWindow(activity.window);
    }
}
