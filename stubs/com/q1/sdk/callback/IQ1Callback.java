package com.q1.sdk.callback;

/** Stand-in for the Q1 SDK's generic result callback. */
public interface IQ1Callback<T> {
    void onSuccess(T result);

    void onFailed(int code, String message);
}
