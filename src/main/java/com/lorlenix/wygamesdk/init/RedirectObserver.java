/*
 * Handles the reply to InitUtil.redirectInit with the same status rules as the init observer: ok
 * goes to handleInitData, redirect sets a new SdkConfig.redirectUrl and asks again, and anything
 * else ends in initFail. Network errors are retried at once, sharing InitUtil's connectTimes
 * counter.
 */
package com.lorlenix.wygamesdk.init;

import android.support.annotation.NonNull;

import io.reactivex.disposables.Disposable;
import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitBody;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

import okhttp3.ResponseBody;

class RedirectObserver extends WyObserver {
    final InitUtil initUtil;

    RedirectObserver(InitUtil initUtil, String action) {
        super(action);
        this.initUtil = initUtil;
    }

    public void onSubscribe(@NonNull Disposable d) {

    }

    public void onRedirectResponse(@NonNull ResponseBody t) {
        super.onNext(t);
        try {
            ResultInitBody resultBody = getBody(ResultInitBody.class);
            if (resultBody != null) {
                if (resultBody.getStatus().equals("ok")) {
                    initUtil.handleInitData(resultBody);
                } else if (resultBody.getStatus().equals("redirect")) {
                    // A chained redirect only updates the URL in memory; it is not cached to
                    // preferences here.
                    SdkConfig.redirectUrl = resultBody.getUrl();
                    initUtil.redirectInit();
                } else {
                    LogUtils.logError(resultBody.getErrmsg());
                    initUtil.initFail(resultBody.getErrmsg());
                }
            } else {
                initUtil.initFail(ResourceUtils.getString(ResourceUtils.getResourceId("wy_init_fail", "string")));
            }
        } catch (Exception e) {
            // Any exception, including one from a null status, is reported through initFail with
            // its text.
            e.printStackTrace();
            LogUtils.logError("Exception: 回调初始化失败:" + e);
            initUtil.initFail(e + "");
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onError(@NonNull Throwable e) {
        initUtil.connectTimes++;
        LogUtils.logError("redirectInit onError:重试" + initUtil.connectTimes + "次，" + e);
        // The counter rises before the check, so from 0 the first and second failures repeat the
        // request immediately, and the third reports initFail and resets the counter to 0.
        if (initUtil.connectTimes < 3) {
            initUtil.redirectInit();
        } else {
            super.onError(e);
            initUtil.initFail(ResourceUtils.getString(ResourceUtils.getResourceId("wy_client_server_error", "string")));
            LogUtils.logError("redirectInit onError: 回调初始化失败:" + e);
            initUtil.connectTimes = 0;
        }
    }

    @Override
    public void onNext(@NonNull Object o) {
        onRedirectResponse((ResponseBody) o);
    }
}
