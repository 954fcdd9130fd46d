package com.q1.sdk.callback;

import com.q1.sdk.entity.UserInfo;

/** Stand-in for the Q1 SDK's login callback. */
public interface IQ1SdkLoginCallback {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(int code, String message);
}
