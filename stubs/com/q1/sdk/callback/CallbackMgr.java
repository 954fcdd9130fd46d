package com.q1.sdk.callback;

import android.util.Log;

import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Q1 SDK's callback manager: keeps the registered callbacks and calls them. */
public class CallbackMgr {
    private static final String TAG = "CallbackMgr";
    private static IQ1SdkLoginCallback loginCallback;
    private static IQ1IDAuthCallback idAuthCallback;
    private static U8Callbck u8Callback;
    private static IQ1SdkPayCallback payCallback;
    private static final List<IQ1SdkAgreePriCallback> agreePriCallbacks = new ArrayList<>();

    public static void registerLoginCallback(IQ1SdkLoginCallback callback) {
        loginCallback = callback;
    }

    public static void registerIDAuthCallback(IQ1IDAuthCallback callback) {
        idAuthCallback = callback;
    }

    public static void registerU8Callback(U8Callbck callback) {
        u8Callback = callback;
    }

    public static void registerPayCallback(IQ1SdkPayCallback callback) {
        payCallback = callback;
    }

    public static void registerAgreePriCallback(IQ1SdkAgreePriCallback callback) {
        agreePriCallbacks.add(callback);
    }

    public static void dispatchLoginSuc(UserInfo userInfo) {
        Log.d(TAG, "login success: " + userInfo.getUserId());
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(userInfo);
        }
    }

    public static void dispatchLoginFailed(int code, String message) {
        Log.d(TAG, "login failed: " + code + " " + message);
        if (loginCallback != null) {
            loginCallback.onLoginFailed(code, message);
        }
    }

    public static void dispatchPaySuc(PaymentResult result) {
        Log.d(TAG, "pay success: " + result.getMessage());
        if (payCallback != null) {
            payCallback.onPaySuccess(result);
        }
    }

    public static void dispatchPayFailed(int code, String message) {
        Log.d(TAG, "pay failed: " + code + " " + message);
        if (payCallback != null) {
            payCallback.onPayFailed(code, message);
        }
    }

    public static void dispatchAgreePriResult(boolean isAgree) {
        for (IQ1SdkAgreePriCallback callback : new ArrayList<>(agreePriCallbacks)) {
            callback.onAgreePri(isAgree);
        }
    }

    public static void dispatchU8Logout() {
        if (u8Callback != null) {
            u8Callback.onLogout();
        }
    }

    public static void u8ExitGame() {
        if (u8Callback != null) {
            u8Callback.onExit();
        }
    }
}
