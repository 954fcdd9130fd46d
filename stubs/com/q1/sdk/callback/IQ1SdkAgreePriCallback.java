package com.q1.sdk.callback;

/** Stand-in for the Q1 SDK's privacy consent callback. */
public interface IQ1SdkAgreePriCallback {
    void onAgreePri(boolean isAgree);
}
