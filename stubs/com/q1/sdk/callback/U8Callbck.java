package com.q1.sdk.callback;

/** Stand-in for the Q1 SDK's U8 channel callback. */
public interface U8Callbck {
    void onLogout();

    void onExit();
}
