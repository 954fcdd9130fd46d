/*
 * Observes a response parsed as ResultSendAplBody and reports nothing back to InitUtil. A parsed
 * body is accepted whatever its status, an unparsable one shows a network error toast, and errors
 * go straight to WyObserver with no retry.
 */
package com.lorlenix.wygamesdk.init;

import android.support.annotation.NonNull;

import io.reactivex.disposables.Disposable;
import com.lorlenix.wygamesdk.bean.result.ResultSendApl.ResultSendAplBody;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

import okhttp3.ResponseBody;

class SendAplObserver extends WyObserver {
    final InitUtil initUtil;

    SendAplObserver(InitUtil initUtil) {
        // Uses WyObserver's no-argument constructor, so unlike the other init observers no action
        // name is passed.
        this.initUtil = initUtil;
    }

    public void onSubscribe(@NonNull Disposable d) {

    }

    public void onSendAplResponse(@NonNull ResponseBody t) {
        super.onNext(t);
        try {
            ResultSendAplBody resultBody = getBody(ResultSendAplBody.class);
            if (resultBody != null) {
                // The status is read but the result is not acted on.
                resultBody.getStatus().equals("ok");
            } else {
                ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("wy_net_work_error", "string")));
            }
        } catch (Exception e) {
            // Exceptions, such as one from a null status, are only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
    }

    @Override
    public void onNext(@NonNull Object o) {
        onSendAplResponse((ResponseBody) o);
    }
}
