package com.q1.sdk.callback;

import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;

/** Stand-in for the Q1 SDK's main callback, handed to its init. */
public interface Q1Callback {
    void onLoginCallback(LoginResult loginResult);

    void onChangPasswordLoginCallback(LoginResult loginResult);

    void onPaymentCallback(PaymentResult paymentResult);

    void onAgreePriCallback(boolean isAgree);
}
