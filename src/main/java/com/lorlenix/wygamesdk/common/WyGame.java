/*
 * Static entry point the game calls. init stores the app credentials and starts InitUtil; login
 * and pay post JSON built by RequestBuilder through RetrofitUtils and turn the parsed answer into
 * IResult callbacks; the lifecycle methods forward straight to FusionUtil. Shared state lives in
 * static fields: login sets GameConfig.userId and logout clears it, and later order and role
 * requests fall back to it. Every request body carries GameConfig.appId, which init sets. Answers
 * are delivered on the main thread, so callbacks may touch the UI.
 */
package com.lorlenix.wygamesdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.bean.result.ResultCheckOrder.ResultCheckOrderBody;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.config.GameConfig;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.fusion.OtherUtils;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.OnExitListener;
import com.lorlenix.wygamesdk.result.SwitchAccountListener;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import okhttp3.ResponseBody;

public class WyGame {
    /**
     * Held statically until it is replaced; logout notifies it when it is set, and when it is null
     * no one is told.
     */
    private static SwitchAccountListener switchAccountListener;

    public static void onCreate(Activity activity) {
        FusionUtil.getInstance().fusionOnCreate(activity);
    }

    public static void setSwitchAccountListener(SwitchAccountListener listener) {
        switchAccountListener = listener;
    }

    /**
     * Stores the credentials before InitUtil runs because the init request body reads
     * GameConfig.appId and appSecret when it is built. The result may be reported only after a
     * splash page closes.
     */
    public static void init(String appId, String appSecret, Activity activity, IResult<String> result) {
        GameConfig.appId = appId;
        GameConfig.appSecret = appSecret;
        new InitUtil(activity, result).init();
    }

    /**
     * Looks up a string resource by name in the host app's package; an unknown name gives id 0,
     * and getString(0) then throws Resources.NotFoundException.
     */
    private static String string(String name) {
        return ResourceUtils.getString(ResourceUtils.getResourceId(name, "string"));
    }

    public static void login(Activity activity, final IResult<LoginInfo> result) {
        // The login body carries only app_id and the persisted device_id, so the same install
        // sends the same device id on every login.
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().loginRequest(), new WyObserver<ResponseBody>("login") {
            @Override
            public void onNext(ResponseBody responseBody) {
                // super.onNext reads the response text into body, and getBody below parses that
                // text, so this call has to come first.
                super.onNext(responseBody);
                ResultLoginBody body = getBody(ResultLoginBody.class);
                // A null parse result (unreadable or empty response) gives a localised generic
                // message; a parsed body with any status other than "ok" passes the server's
                // errmsg, which may itself be null.
                if (body == null || !"ok".equals(body.getStatus())) {
                    result.onFail(body == null ? string("wy_login_fail") : body.getErrmsg());
                    return;
                }
                // Saved globally so that later order and role requests can fall back to it when
                // the game passes no uid.
                GameConfig.userId = body.getUser().getId();
                // The fusion login report, and the registration report for new users, both run
                // before the game hears of success.
                FusionUtil.getInstance().fusionLogin();
                if (body.getUser().isIs_new()) {
                    FusionUtil.getInstance().fusionRegister("device", GameConfig.userId);
                }
                result.onSuccess(new LoginInfo(GameConfig.userId, body.getUser().getToken()));
            }

            @Override
            public void onError(Throwable e) {
                // On a network or HTTP failure the game gets a fixed localised message, not the
                // exception text.
                super.onError(e);
                result.onFail(string("wy_net_work_error"));
            }
        });
    }

    public static void pay(Activity activity, final PaymentInfo paymentInfo, final IResult<String> result) {
        // The order body is built from paymentInfo at call time, so changing the object afterwards
        // does not affect this request.
        RetrofitUtils.getInstance().createOrder(RequestBuilder.getInstance().createOrderRequest(paymentInfo), new WyObserver<ResponseBody>("pay") {
            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                ResultCheckOrderBody body = getBody(ResultCheckOrderBody.class);
                if (body == null || !"ok".equals(body.getStatus())) {
                    result.onFail(body == null ? string("wy_pay_fail") : body.getErrmsg());
                    return;
                }
                String orderId = body.getOrder().getId();
                // The amount is stored for FusionUtil before the game's success callback runs, and
                // the channel order check starts only after that callback, using the server's
                // order id.
                FusionUtil.orderAmount = paymentInfo.getOrderAmount();
                result.onSuccess(orderId);
                OtherUtils.getInstance().checkOrderStateForChannel(orderId);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                result.onFail(string("wy_net_work_error"));
            }
        });
    }

    /**
     * The observer only logs the answer, and no result reaches the game.
     */
    public static void commitRoleInfo(RoleInfo roleInfo) {
        RetrofitUtils.getInstance().sendRoleInfo(RequestBuilder.getInstance().roleInfoRequest(roleInfo),
                new WyObserver<ResponseBody>("commitRoleInfo"));
    }

    /**
     * Switching account is only a logout here; the game learns of it through its
     * SwitchAccountListener.
     */
    public static void switchAccount() {
        logout();
    }

    public static void logout() {
        // The id is cleared first, so requests made from inside onLogout no longer fall back to
        // the old user.
        GameConfig.userId = null;
        FusionUtil.getInstance().fusionLogout();
        if (switchAccountListener != null) {
            switchAccountListener.onLogout();
        }
    }

    public static void exit(final Activity activity, final OnExitListener listener) {
        // Builds a confirm dialog from string resources. Confirm calls the game's onExit and then
        // finishes the activity; cancel has a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(string("wy_exit_title"))
                .setMessage(string("wy_exit_message"))
                .setPositiveButton(string("wy_exit_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                        activity.finish();
                    }
                })
                .setNegativeButton(string("wy_exit_cancel"), null)
                .show();
    }

    /**
     * This hook and those below only forward to FusionUtil, so the game calls each one from the
     * matching Activity method.
     */
    public static void onStart(Activity activity) {
        FusionUtil.getInstance().fusionOnStart(activity);
    }

    public static void onResume(Activity activity) {
        FusionUtil.getInstance().fusionOnResume(activity);
    }

    public static void onPause(Activity activity) {
        FusionUtil.getInstance().fusionOnPause(activity);
    }

    public static void onStop(Activity activity) {
        FusionUtil.getInstance().fusionOnStop(activity);
    }

    public static void onRestart(Activity activity) {
        FusionUtil.getInstance().fusionOnRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        FusionUtil.getInstance().fusionOnDestroy(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        FusionUtil.getInstance().fusionOnActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        FusionUtil.getInstance().fusionOnNewIntent(activity, intent);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FusionUtil.getInstance().fusionOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        FusionUtil.getInstance().fusionOnConfigurationChanged(activity, newConfig);
    }
}
