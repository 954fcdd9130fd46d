/*
 * RxJava observer that reads each response into text, logs it under an action tag and keeps it for
 * getBody; errors are only logged. Subclasses override onNext and call super first.
 */
package com.lorlenix.wygamesdk.result;

import com.lorlenix.wygamesdk.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

public class WyObserver<T> extends ResponseHolder implements Observer<T> {
    private final String action;

    public WyObserver() {
        this("request");
    }

    public WyObserver(String action) {
        this.action = action;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        try {
            // ResponseBody.string consumes the stream, so the text is kept in body for later
            // getBody calls; values that are not a ResponseBody are stored through String.valueOf.
            body = t instanceof ResponseBody ? ((ResponseBody) t).string() : String.valueOf(t);
            LogUtils.log(action + ": " + body);
        } catch (Exception e) {
            body = null;
            LogUtils.logError(action + " read error: " + e);
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError(action + " onError: " + e);
    }

    @Override
    public void onComplete() {
    }
}
