/*
 * Forwards a login result to SdkCallbacks.loginListener when one is registered, and logs the
 * failure message or a success line; the null checks let results arrive before any listener is
 * set.
 */
package com.lorlenix.wygamesdk.fusion;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.common.SdkCallbacks;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.LogUtils;

class LoginCallback implements IResult<LoginInfo> {

    @Override
    public void onFail(String s) {
        if (SdkCallbacks.loginListener != null) {
            SdkCallbacks.loginListener.onFail(s);
        }
        LogUtils.log(s);
    }

    @Override
    public void onSuccess(LoginInfo loginInfo) {
        if (SdkCallbacks.loginListener != null) {
            SdkCallbacks.loginListener.onSuccess(loginInfo);
        }
        LogUtils.log("登录成功");
    }
}
