/*
 * Wraps the Q1 and U8 SDKs behind static calls for the game. initWithPropertiesFile must run
 * first: it loads q1sdk.properties from assets into one shared Properties table, keeps the
 * application context and the callback, and starts Q1SdkOpenApi. When the channel_sdk property is
 * true it also starts U8Platform and turns U8 results into CallbackMgr dispatches. Lifecycle calls
 * reach U8SDK only in such channel builds, and switchAccount picks U8Platform or Q1SdkOpenApi by
 * the same flag. The track methods build flat JSON objects from key-value pairs and hand them to
 * ReportDataHelper.
 */
package com.q1.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.ReportDataHelper;
import com.q1.sdk.callback.CallbackMgr;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UserInfo;
import com.u8.sdk.U8SDK;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.UUID;

public class Q1SdkHelper {
    private static final String TAG = "Q1SdkHelper";
    private static final String CONFIG_FILE = "q1sdk.properties";
    /**
     * Filled by initWithPropertiesFile and read by the getters below, so before that call they
     * return null and isChannelSDK returns false. A second load merges its keys into this table
     * instead of replacing it.
     */
    private static final Properties config = new Properties();
    private static String appId;
    /**
     * Chooses which host_url_<n> key getHostUrl reads, and stays 0 until it is set.
     */
    private static int environment;
    /**
     * Holds the application context, never the Activity. getUuid, getImeiMd5, hasPermission and
     * openLink throw NullPointerException while it is unset.
     */
    private static Context context;
    private static Q1Callback callback;

    public static String getAppId() {
        return appId;
    }

    public static String getPid() {
        return config.getProperty("pid");
    }

    public static String getExtParams() {
        return config.getProperty("ext_params");
    }

    public static String getRadid() {
        return config.getProperty("radid");
    }

    public static String getRsid() {
        return config.getProperty("rsid");
    }

    public static String getHostUrl() {
        // Example: with environment 1 this reads the key host_url_1, and a key that is not set
        // gives null.
        return config.getProperty("host_url_" + environment);
    }

    public static void setEnvironment(int env) {
        environment = env;
    }

    public static boolean isChannelSDK() {
        // parseBoolean is true only for the text true in any letter case. A missing key gives null
        // and so false.
        return Boolean.parseBoolean(config.getProperty("channel_sdk"));
    }

    public static void setActivity(Activity mainActivity) {
        context = mainActivity.getApplicationContext();
    }

    public static void setCallBack(Q1Callback q1Callback) {
        callback = q1Callback;
    }

    /**
     * The file is loaded before any field is assigned, so an IOException leaves all the other
     * state unset. It is also loaded before isChannelSDK is asked, so the flag is known by then.
     * productCode is kept as a string: 1001 becomes "1001".
     */
    public static void initWithPropertiesFile(Activity initActivity, Q1Callback q1Callback, int productCode, int env) throws IOException {
        try (InputStream in = initActivity.getAssets().open(CONFIG_FILE)) {
            config.load(in);
        }
        context = initActivity.getApplicationContext();
        callback = q1Callback;
        appId = String.valueOf(productCode);
        environment = env;
        Q1SdkOpenApi.init(initActivity, q1Callback);
        // U8 starts only in channel builds. U8Platform.init installs this listener as U8SDK's
        // single listener, so results that U8SDK reports come back here.
        if (isChannelSDK()) {
            U8Platform.getInstance().init(initActivity, new U8InitListener() {
                @Override
                public void onResult(int code, String msg) {
                    Log.d(TAG, "u8 result " + code + ": " + msg);
                    // Only codes 5, 10 and 11 are forwarded: 5 as a login failure, 10 as a payment
                    // success with result code 0 and the message, and 11 as a payment failure.
                    // Every other code is only logged.
                    if (code == 5) {
                        CallbackMgr.dispatchLoginFailed(code, msg);
                    } else if (code == 10) {
                        CallbackMgr.dispatchPaySuc(new PaymentResult(0, msg));
                    } else if (code == 11) {
                        CallbackMgr.dispatchPayFailed(code, msg);
                    }
                }

                @Override
                public void onLoginResult(String result) {
                    try {
                        // The result must be a JSON object with the string fields userId and
                        // token. The whole text is also passed on as the raw result.
                        JSONObject json = new JSONObject(result);
                        CallbackMgr.dispatchLoginSuc(new UserInfo(json.getString("userId"), json.getString("token"), result));
                    } catch (JSONException e) {
                        // A malformed login result is reported as failure code 5, the same code U8
                        // uses for its own login failures.
                        CallbackMgr.dispatchLoginFailed(5, e.getMessage());
                    }
                }

                @Override
                public void onLogout() {
                    CallbackMgr.dispatchU8Logout();
                }
            });
        }
    }

    /**
     * Each lifecycle hook does nothing unless channel_sdk is true. In that case U8SDK passes the
     * call to every registered ActivityCallbackAdapter in order.
     */
    public static void onStart() {
        if (isChannelSDK()) {
            U8SDK.getInstance().onStart();
        }
    }

    public static void onResume() {
        if (isChannelSDK()) {
            U8SDK.getInstance().onResume();
        }
    }

    public static void onPause() {
        if (isChannelSDK()) {
            U8SDK.getInstance().onPause();
        }
    }

    public static void onStop() {
        if (isChannelSDK()) {
            U8SDK.getInstance().onStop();
        }
    }

    public static void onDestroy() {
        if (isChannelSDK()) {
            U8SDK.getInstance().onDestroy();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isChannelSDK()) {
            U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (isChannelSDK()) {
            U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns a random UUID made on the first call and kept in the private q1_sdk preferences, so
     * later calls return the same value until the app data is cleared.
     */
    public static String getUuid() {
        SharedPreferences prefs = context.getSharedPreferences("q1_sdk", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the value, so the next call in this process finds it.
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * Hashes the device's ANDROID_ID string with MD5 and returns 32 lowercase hex digits, or an
     * empty string if hashing throws.
     */
    public static String getImeiMd5() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes("UTF-8"));
            // BigInteger(1, …) reads the digest as a positive number, and %032x pads it back to 32
            // digits. Without the padding, a digest whose first byte is 0x0f would lose its
            // leading zero and print only 31 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Context.checkSelfPermission exists from API 23, and it reports only this app's own grant
     * state.
     */
    public static boolean hasPermission(String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void register() {
        Q1SdkOpenApi.register();
    }

    public static void login() {
        Q1SdkOpenApi.login();
    }

    /**
     * Channel builds switch accounts through U8Platform and all others through Q1SdkOpenApi.
     * register, login and logout always go to Q1SdkOpenApi.
     */
    public static void switchAccount() {
        if (isChannelSDK()) {
            U8Platform.getInstance().switchAccount();
        } else {
            Q1SdkOpenApi.switchAccount();
        }
    }

    public static void logout() {
        Q1SdkOpenApi.logout();
    }

    public static void pay(int amount, String transactionId, String productName, String productRmb, String productDesc,
                           String productId, String productUsd, String cpRoleId) {
        Q1SdkOpenApi.pay(amount, transactionId, productName, productRmb, productDesc, productId, productUsd, cpRoleId);
    }

    /**
     * keyValues must alternate String keys and values: an odd count throws
     * ArrayIndexOutOfBoundsException at the last key, and a key that is not a String throws
     * ClassCastException. putOpt skips pairs whose value is null, so a null roleName simply leaves
     * that key out. A JSONException, such as one from a NaN value, is logged, and the event is
     * still sent with the pairs added so far. With no pairs the payload is {}.
     */
    private static void track(String event, Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                json.putOpt((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            Log.e(TAG, "track " + event, e);
        }
        ReportDataHelper.track(event, json.toString());
    }

    public static void trackLevelUp(int serverId, String vip, String roleId, String roleName, int roleLevel) {
        // Example: serverId 3 and roleLevel 9 go out as JSON numbers, while vip, roleId and
        // roleName stay JSON strings.
        track("level_up", "serverId", serverId, "vip", vip, "roleId", roleId, "roleName", roleName, "roleLevel", roleLevel);
    }

    public static void trackRoleLogin(int serverId, String vip, String roleId, String roleName, int roleLevel) {
        track("role_login", "serverId", serverId, "vip", vip, "roleId", roleId, "roleName", roleName, "roleLevel", roleLevel);
    }

    public static void trackCreateRole(int serverId, String vip, String roleId, String roleName, int roleLevel) {
        track("create_role", "serverId", serverId, "vip", vip, "roleId", roleId, "roleName", roleName, "roleLevel", roleLevel);
    }

    public static void trackUserEvent(int serverId, String vip, String roleId, String roleName, int roleLevel, String eventId, String eventValue) {
        track("user_event", "serverId", serverId, "vip", vip, "roleId", roleId, "roleName", roleName, "roleLevel", roleLevel,
                "eventId", eventId, "eventValue", eventValue);
    }

    public static void trackStartEvent(String eventName, String properties) {
        track("start_event", "eventName", eventName, "properties", properties);
    }

    public static void trackSdkLogin(String userKey) {
        track("sdk_login", "userKey", userKey);
    }

    public static void trackSdkLoginError(String message) {
        track("sdk_login_error", "message", message);
    }

    /**
     * Unlike the role events above, this one sends userId where they send vip.
     */
    public static void trackRoleLoginError(int serverId, String userId, String roleId, String roleName, int roleLevel, String message) {
        track("role_login_error", "serverId", serverId, "userId", userId, "roleId", roleId, "roleName", roleName,
                "roleLevel", roleLevel, "message", message);
    }

    /**
     * Report keys differ from parameter names here: zoneId is sent as serverId, accountId as
     * userId, amount as money, orderId as orderNo and productId as orderItem.
     */
    public static void trackPayBegin(int zoneId, String accountId, String amount, String roleId, String roleName, int roleLevel,
                                     String orderId, String productId, String orderSign, String currencyType) {
        track("pay_begin", "serverId", zoneId, "userId", accountId, "money", amount, "roleId", roleId, "roleName", roleName,
                "roleLevel", roleLevel, "orderNo", orderId, "orderItem", productId, "orderSign", orderSign, "currencyType", currencyType);
    }

    public static void trackUserLogin(String roleId) {
        track("user_login", "roleId", roleId);
    }

    public static void trackUserLoginError(String userId, String message) {
        track("user_login_error", "userId", userId, "message", message);
    }

    public static void trackUpdateBegin() {
        // No pairs are given, so this event goes out with the payload {}.
        track("update_begin");
    }

    public static void trackUpdateError(String reason) {
        track("update_error", "reason", reason);
    }

    public static void trackUpdateEnd() {
        track("update_end");
    }

    public static void trackSelectServer(int serverId, String serverName) {
        track("select_server", "serverId", serverId, "serverName", serverName);
    }

    /**
     * NEW_TASK is needed because the intent is started from the application context, which has no
     * task of its own. If no app can handle the URL, startActivity throws
     * ActivityNotFoundException.
     */
    public static void openLink(String url, boolean external) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
