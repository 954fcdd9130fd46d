package com.q1.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.QueryPhoneModel;
import com.q1.sdk.entity.UserInfo;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the Q1 SDK's open API: a privacy prompt, guest sign-in, billing that answers unpaid
 * unless a test's own call says paid, and phone binding by captcha. No Q1 server is reached.
 */
public class Q1SdkOpenApi {
    private static final String TAG = "Q1SdkOpenApi";
    private static Q1Callback callback;
    private static boolean agreed;
    private static boolean paid;
    private static UserInfo user;
    private static String captchaPhone;
    private static String captcha;
    private static String boundPhone;

    public static void init(Activity activity, Q1Callback q1Callback) {
        callback = q1Callback;
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                agreed = which == DialogInterface.BUTTON_POSITIVE;
                callback.onAgreePriCallback(agreed);
            }
        };
        new AlertDialog.Builder(activity)
                .setMessage("Privacy policy")
                .setPositiveButton("Agree", answer)
                .setNegativeButton("Disagree", answer)
                .setCancelable(false)
                .show();
    }

    /** For tests only: whether billing answers paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void login() {
        if (!agreed) {
            callback.onLoginCallback(new LoginResult(1, "privacy policy not agreed", null));
            return;
        }
        if (user == null) {
            String id = "guest-" + UUID.randomUUID().toString().substring(0, 8);
            user = new UserInfo(id, UUID.randomUUID().toString(), "{\"guest\":true}");
        }
        callback.onLoginCallback(new LoginResult(0, "ok", user));
    }

    public static void register() {
        user = null;
        login();
    }

    public static void switchAccount() {
        user = null;
        login();
    }

    public static void logout() {
        Log.d(TAG, "logout " + (user == null ? null : user.getUserId()));
        user = null;
    }

    public static void pay(int amount, String orderId, String productName, String productRmb, String productDesc,
                           String productId, String productUsd, String cpRoleId) {
        String order = "order " + orderId + " amount=" + amount + " product=" + productId + "/" + productName
                + " rmb=" + productRmb + " usd=" + productUsd + " desc=" + productDesc + " role=" + cpRoleId;
        Log.d(TAG, order);
        callback.onPaymentCallback(paid ? new PaymentResult(0, order + " paid") : new PaymentResult(2, order + " unpaid"));
    }

    public static void requestCaptchaForBinding(String phoneNumber, IQ1Callback callback) {
        captchaPhone = phoneNumber;
        captcha = String.valueOf(100000 + new Random().nextInt(900000));
        callback.onSuccess(captcha);
    }

    public static void confirmBindingCaptcha(String phoneNumber, String code, IQ1Callback callback) {
        if (captcha != null && phoneNumber.equals(captchaPhone) && captcha.equals(code)) {
            boundPhone = phoneNumber;
            captcha = null;
            callback.onSuccess(phoneNumber);
        } else {
            callback.onFailed(1, "wrong captcha");
        }
    }

    public static void queryBindingPhone(IQ1Callback<QueryPhoneModel> callback) {
        callback.onSuccess(new QueryPhoneModel(boundPhone));
    }
}
