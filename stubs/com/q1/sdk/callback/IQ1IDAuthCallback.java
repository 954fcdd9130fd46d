package com.q1.sdk.callback;

/** Stand-in for the Q1 SDK's identity check callback; nothing calls it in this build. */
public interface IQ1IDAuthCallback {
}
