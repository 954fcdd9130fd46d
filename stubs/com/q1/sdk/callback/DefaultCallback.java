package com.q1.sdk.callback;

import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;

/** Stand-in for the Q1 SDK's Q1Callback that ignores every result. */
public class DefaultCallback implements Q1Callback {
    @Override
    public void onLoginCallback(LoginResult loginResult) {
    }

    @Override
    public void onChangPasswordLoginCallback(LoginResult loginResult) {
    }

    @Override
    public void onPaymentCallback(PaymentResult paymentResult) {
    }

    @Override
    public void onAgreePriCallback(boolean isAgree) {
    }
}
