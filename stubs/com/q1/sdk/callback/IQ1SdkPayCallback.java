package com.q1.sdk.callback;

import com.q1.sdk.entity.PaymentResult;

/** Stand-in for the Q1 SDK's payment callback. */
public interface IQ1SdkPayCallback {
    void onPaySuccess(PaymentResult result);

    void onPayFailed(int code, String message);
}
