/*
 * Logs the attempt count and the error that caused the retry, then runs init again on the same
 * InitUtil, which keeps its base URL index and counters.
 */
package com.lorlenix.wygamesdk.init;

import com.lorlenix.wygamesdk.utils.LogUtils;

class InitRetryRunnable implements Runnable {
    final InitResponseObserver observer;
    final Throwable error;

    InitRetryRunnable(InitResponseObserver observer, Throwable error) {
        this.observer = observer;
        this.error = error;
    }

    @Override
    public void run() {
        LogUtils.logError("init retry " + observer.initUtil.connectTimes + " after: " + error);
        observer.initUtil.init();
    }
}
