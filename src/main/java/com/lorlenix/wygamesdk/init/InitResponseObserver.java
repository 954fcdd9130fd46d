/*
 * Handles the reply and the failures of InitUtil's init request, and walks through the fallback
 * base URLs when a domain keeps failing. A parsed body with status ok goes to handleInitData;
 * redirect stores and caches the URL and starts redirectInit; any other status, an empty body or
 * an exception ends in initFail. On a network error the same domain is retried by posting an
 * InitRetryRunnable one second later, until connectTimes exceeds initRetryTimes. After that,
 * baseUrlIndex advances through RetrofitUtils.BaseUrlLists and init runs again, and all of these
 * counters live in InitUtil.
 */
package com.lorlenix.wygamesdk.init;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import io.reactivex.disposables.Disposable;
import com.lorlenix.me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitBody;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.PrefsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

import okhttp3.ResponseBody;

class InitResponseObserver extends WyObserver {
    final InitUtil initUtil;

    InitResponseObserver(InitUtil initUtil, String action) {
        super(action);
        this.initUtil = initUtil;
    }

    public void onSubscribe(@NonNull Disposable d) {

    }

    public void onInitResponse(ResponseBody result) {
        super.onNext(result);
        try {
            // Saved before the body is checked, so the index of the domain that answered is kept
            // even when the status is not ok; onError reads this key back.
            PrefsUtils.getInstance().putString("base_url_index", String.valueOf(initUtil.baseUrlIndex));
            ResultInitBody resultBody = getBody(ResultInitBody.class);
            if (resultBody != null) {
                // A null status throws here and lands in the catch block, so initFail receives the
                // exception text.
                if (resultBody.getStatus().equals("ok")) {
                    initUtil.handleInitData(resultBody);
                } else if (resultBody.getStatus().equals("redirect")) {
                    if (resultBody.getUrl() != null) {
                        SdkConfig.redirectUrl = resultBody.getUrl();
                        //将重定向地址缓存到本地
                        initUtil.sharedPrefPutString("wyRedirectUrl", SdkConfig.redirectUrl);
                        //请求重定向地址的配置
                        initUtil.redirectInit();
                    } else {
                        LogUtils.logError(ResourceUtils.getString(ResourceUtils.getResourceId("wy_init_fail", "string")));
                        initUtil.initFail(ResourceUtils.getString(ResourceUtils.getResourceId("wy_init_fail", "string")));
                    }
                } else {
                    LogUtils.logError(resultBody.getErrmsg());
                    initUtil.initFail(resultBody.getErrmsg());
                }
            } else {
                initUtil.initFail(ResourceUtils.getString(ResourceUtils.getResourceId("wy_init_fail", "string")));
            }
        } catch (Exception e) {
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
        // Example: with connectTimes at 0 and initRetryTimes 2, failures one and two are retried
        // after a delay and the third switches domain.
        initUtil.connectTimes++;
        if (initUtil.connectTimes > initUtil.initRetryTimes) {
            //重连次数大于指定次数的时候，切换备用域名
            initUtil.baseUrlIndex++;
            // Past the last entry every domain has failed, so the error is reported and the index
            // rewinds to 0 for any later init.
            if (initUtil.baseUrlIndex > RetrofitUtils.BaseUrlLists.size() - 1) {
                super.onError(e);
                initUtil.initFail(ResourceUtils.getString(ResourceUtils.getResourceId("wy_client_server_error", "string")));
                LogUtils.logError("Init onError: 回调初始化失败:" + e);
                //将baseurl索引重置为0
                initUtil.baseUrlIndex = 0;
                return;
            }
            //本地保存的baseurl索引不为空且不为0时，将其重置为0
            if (!TextUtils.isEmpty(PrefsUtils.getInstance().getString("base_url_index")) && !PrefsUtils.getInstance().getString("base_url_index").equals("0")) {
                initUtil.baseUrlIndex = 0;
                PrefsUtils.getInstance().putString("base_url_index", "0");
            }
            //切换成功后重新设置baseurl地址
            RetrofitUrlManager.getInstance().setGlobalDomain(RetrofitUtils.BaseUrlLists.get(initUtil.baseUrlIndex));
            // From index 3 on, an initRetryTimes of 1 gives each domain one delayed retry, and the
            // second consecutive failure switches domain.
            if (initUtil.baseUrlIndex > 2) {
                initUtil.initRetryTimes = 1;
            }
            //重置重连次数
            initUtil.connectTimes = 0;
            //重新尝试初始化一次 目的是为了更换baseurl地址也参数进行重试一次
            initUtil.init();
        } else {
            // new Handler() binds to the current thread's Looper, so this branch needs onError to
            // arrive on a thread that has one.
            new Handler().postDelayed(new InitRetryRunnable(this, e), 1000);
        }
    }

    @Override
    public void onNext(Object responseBody) {
        onInitResponse((ResponseBody) responseBody);
    }
}
