/*
 * Gives the host game one static entry point for SDK setup, login, payment and analytics, and
 * forwards most calls unchanged to Q1SdkHelper, ReportDataHelper, Q1SdkOpenApi or U8Platform.
 * Results come back through one shared callback, mCallback, which turns raw login and payment
 * results into success or failure dispatches on CallbackMgr; each request method registers the
 * caller's listener there just before it starts the request. When Q1SdkHelper.isChannelSDK() is
 * true, login, logout, pay and extra-data calls go through U8Platform instead, and caller JSON
 * strings are first parsed into PayParams or UserExtraData. init(Activity) must run before channel
 * login or u8Pay, because both return early while mainActivity is null. All state is kept in
 * static fields shared by every caller.
 */
package com.q1.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.Advertiser;
import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.ReportDataHelper;
import com.q1.sdk.callback.CallbackMgr;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.callback.IQ1IDAuthCallback;
import com.q1.sdk.callback.IQ1SdkAgreePriCallback;
import com.q1.sdk.callback.IQ1SdkLoginCallback;
import com.q1.sdk.callback.IQ1SdkPayCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.callback.U8Callbck;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.QueryPhoneModel;
import com.q1.sdk.entity.UserInfo;
import com.u8.sdk.PayParams;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8Platform;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Q1SDKWrapper {

    /**
     * Log tag for the channel (U8Platform) methods, kept apart from TAG so those lines can be
     * filtered on their own.
     */
    public static final String U8Tag = "U8Tag";
    public static final String TAG = Q1SDKWrapper.class.getSimpleName();
    /**
     * Last privacy-agreement answer delivered to mCallback. It stays false until the SDK first
     * reports one.
     */
    private static boolean isAgreePri = false;
    /**
     * Set only by the three-argument init. getString and initThinkingDate depend on it, and
     * init(Activity) leaves it unset.
     */
    private static Context sApplicationContext;
    /**
     * Invoked directly from mCallback.onAgreePriCallback, so setAgreePriCallback must be called
     * before the SDK reports agreement.
     */
    private static IQ1SdkAgreePriCallback onAgreePriCallback;
    /**
     * Set by init(Activity). The channel branch of login and u8Pay both return early while it is
     * null.
     */
    private static Activity mainActivity = null;
    /**
     * The single callback that both init overloads hand to the SDK. Every login and payment result
     * passes through it before it reaches CallbackMgr.
     */
    private static Q1Callback mCallback = new DefaultCallback() {
        @Override
        public void onLoginCallback(LoginResult loginResult) {
            Log.d(TAG, "onLoginCallback() called with: result = [" + loginResult.getUserInfo() + "]");
            // Normal login and the login after a password change both go through loginCallback, so
            // listeners see one success/failure shape.
            loginCallback(loginResult);
        }

        @Override
        public void onChangPasswordLoginCallback(LoginResult loginResult) {
            Log.d(TAG, "onChangPasswordLoginCallback() called with: result = [" + loginResult.getUserInfo() + "]");
            loginCallback(loginResult);
        }

        @Override
        public void onPaymentCallback(PaymentResult paymentResult) {
            int result = paymentResult.getResult();
            Log.d("Unity   ", "onPaymentCallback "+result);
            // Result 0 means success and passes the whole PaymentResult on. Any other code, for
            // example 3, goes to dispatchPayFailed with that code and the SDK's message.
            if (result == 0) {
                CallbackMgr.dispatchPaySuc(paymentResult);
            }else {
                CallbackMgr.dispatchPayFailed(result, paymentResult.getMessage());
            }
        }


        @Override
        public void onAgreePriCallback(boolean isAgree) {
            super.onAgreePriCallback(isAgree);
            // The flag is stored before anyone is notified, so a listener that calls getIsAgreePri
            // sees the new answer.
            isAgreePri = isAgree;
            Q1SDKWrapper.onAgreePriCallback.onAgreePri(isAgree);
            // Listeners registered through setUnityAgreePriCallback get the same answer here,
            // through CallbackMgr.
            CallbackMgr.dispatchAgreePriResult(isAgree);
        }
    };
    /**
     * Fields of the most recent trackPayBegin. The object is replaced on every call and stays
     * empty until the first one.
     */
    private static JSONObject payJson = new JSONObject();

    //region Core
    public static String appId() {
        return Q1SdkHelper.getAppId();
    }

    public static String extParams() {
        return Q1SdkHelper.getExtParams();
    }

    public static boolean hasAndroidId() {
        return true;
    }

    public static boolean hasPermission(String permission) {
        return Q1SdkHelper.hasPermission(permission);
    }

    public static String imeiMD5() {
        return Q1SdkHelper.getImeiMd5();
    }

    public static String hostUrl() {
        return Q1SdkHelper.getHostUrl();
    }

    public static void setUnityAgreePriCallback(IQ1SdkAgreePriCallback agreePriCallback) {
        CallbackMgr.registerAgreePriCallback(agreePriCallback);
    }

    public static void setAgreePriCallback(IQ1SdkAgreePriCallback agreePriCallback) {
        onAgreePriCallback = agreePriCallback;
    }

    /**
     * true selects environment 4, the same code setRegion(4) selects. false leaves the current
     * environment untouched.
     */
    public static void setDebug(boolean debug) {
        if (debug) {
            Q1SdkHelper.setEnvironment(4);
        }
    }

    /**
     * Codes 0 to 4 are passed unchanged to setEnvironment. Any other code, such as 7 or -1, is
     * ignored and the previous environment stays in force.
     */
    public static void setRegion(int regionCode) {
        if (regionCode == 0) {
            Q1SdkHelper.setEnvironment(0);
        } else if (1 == regionCode) {
            Q1SdkHelper.setEnvironment(1);
        } else if (2 == regionCode) {
            Q1SdkHelper.setEnvironment(2);
        } else if (3 == regionCode) {
            Q1SdkHelper.setEnvironment(3);
        } else if (4 == regionCode) {
            Q1SdkHelper.setEnvironment(4);
        }
    }

    /**
     * Stores the activity that channel login and u8Pay need and installs mCallback. It does not
     * set sApplicationContext.
     */
    public static void init(Activity activity) {
        mainActivity = activity;
        Q1SdkHelper.setActivity(activity);
        Q1SdkHelper.setCallBack(mCallback);
    }

    /**
     * The application context is stored before the attempt, so it stays set even when this returns
     * false. Any exception from initWithPropertiesFile becomes false instead of propagating. This
     * overload does not set mainActivity.
     */
    public static boolean init(Activity activity, int productCode, int environmentCode) {
        sApplicationContext = activity.getApplicationContext();
        try {
            Q1SdkHelper.initWithPropertiesFile(activity, mCallback, productCode, environmentCode);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * appKey, puid, recommender, sessionValid, getEmail and getRegion return fixed values without
     * asking the SDK. getRegion returns 1 even after setRegion.
     */
    public static String appKey() {
        return "";
    }

    public static int puid() {
        return 0;
    }

    public static int recommender() {
        return 0;
    }

    public static boolean sessionValid() {
        return false;
    }

    public static String rsid() {
        return Q1SdkHelper.getRsid();
    }

    public static String radid() {
        return Q1SdkHelper.getRadid();
    }

    /**
     * The body is empty and the arguments are not stored, so radid() and rsid() keep returning the
     * helper's values.
     */
    public static void setRadidAndRsid(String radid, String rsid) {
    }

    public static String getEmail() {
        return "";
    }

    public static String pid() {
        return Q1SdkHelper.getPid();
    }

    public static int getRegion() {
        return 1;
    }

    public static void setLogcat(boolean enable) {
    }

    /**
     * Reflects only the latest onAgreePriCallback, and is false before the first one.
     */
    public static boolean getIsAgreePri() {
        return isAgreePri;
    }

    /**
     * Looks up a string resource by name in the app's package at run time. For example, key
     * "privacy_agree" resolves to the id of R.string.privacy_agree. This needs the three-argument
     * init. An unknown key makes getIdentifier return 0, and getString(0) then throws
     * Resources.NotFoundException.
     */
    public static String getString(String key) {
        Resources resources = sApplicationContext.getResources();
        int stringId = resources.getIdentifier(key, "string", sApplicationContext.getPackageName());
        return sApplicationContext.getString(stringId);
    }
    //endregion


    public static void onStart() {
        // The lifecycle methods below pass the host activity's matching callbacks straight to
        // Q1SdkHelper.
        Q1SdkHelper.onStart();
    }

    public static void onResume() {
        Q1SdkHelper.onResume();
    }

    public static void onPause() {
        Q1SdkHelper.onPause();
    }

    public static void onDestroy() {
        Q1SdkHelper.onDestroy();
    }

    public static void onStop() {
        Q1SdkHelper.onStop();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Q1SdkHelper.onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Q1SdkHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static String uuid() {
        return Q1SdkHelper.getUuid();
    }

    public static void clearCache() {
    }


    /**
     * The phone-binding calls go straight to Q1SdkOpenApi. The caller's callback gets the result
     * directly, not through CallbackMgr.
     */
    public static void confirmBindingCaptcha(String phoneNumber, String captcha, final IQ1Callback callback) {
        Q1SdkOpenApi.confirmBindingCaptcha(phoneNumber, captcha, callback);
    }

    public static void queryBindingPhone(IQ1Callback<QueryPhoneModel> callback) {
        Q1SdkOpenApi.queryBindingPhone(callback);
    }

    public static void requestCaptchaForBinding(String phoneNumber, final IQ1Callback callback) {
        Q1SdkOpenApi.requestCaptchaForBinding(phoneNumber, callback);
    }

    /**
     * Always returns false and switches no language.
     */
    public static boolean changeLanguage(int code) {
        return false;

    }

    /**
     * Result 0 sends the UserInfo to dispatchLoginSuc. Any other code goes with the SDK message to
     * dispatchLoginFailed.
     */
    private static void loginCallback(LoginResult loginResult) {
        int result = loginResult.getResult();
        if (result == 0) {
            UserInfo user = loginResult.getUserInfo();
            CallbackMgr.dispatchLoginSuc(user);
        } else {
            String message = loginResult.getMessage();
            CallbackMgr.dispatchLoginFailed(result, message);
        }
    }
    //region Login


    public static void register() {
        Q1SdkHelper.register();
    }

    public static void login(IQ1SdkLoginCallback q1Callback, IQ1IDAuthCallback idCallback, U8Callbck u8CallBack) {

        // On the channel path, a null mainActivity returns before any callback is registered, so
        // the caller's listeners are never called. Otherwise the login, ID-auth and U8 callbacks
        // are all registered before U8Platform login starts.
        if(Q1SdkHelper.isChannelSDK()){
            if(mainActivity == null){
                Log.d(TAG,"u8 loginError: .mainActivity is null");
                return;
            }
            CallbackMgr.registerLoginCallback(q1Callback);

            CallbackMgr.registerIDAuthCallback(idCallback);
            CallbackMgr.registerU8Callback(u8CallBack);

            U8Platform.getInstance().login(mainActivity);

        }else {
            // On this path only q1Callback is registered. idCallback and u8CallBack are not used.
            CallbackMgr.registerLoginCallback(q1Callback);

            Q1SdkHelper.login();
        }

    }

    public static void switchAccount(IQ1SdkLoginCallback callback) {
        // Registered before the switch starts, so the result that comes back through mCallback
        // reaches this listener.
        CallbackMgr.registerLoginCallback(callback);

        Q1SdkHelper.switchAccount();
    }

    public static void logout() {

        // Uses the same isChannelSDK choice as login, so logout goes to the platform that logged
        // the user in.
        if(Q1SdkHelper.isChannelSDK()){
            U8Platform.getInstance().logout();
        }else {
            Q1SdkHelper.logout();

        }

    }

    public static void idAuth(boolean isIDAuth) {

    }
    //endregion


    //region Pay

    public static void pay(int amount, String productName, String productDesc, String productId, String product_rmb, String product_usd, String transactionId, String cpRoleId, IQ1SdkPayCallback payCallback) {
        // The listener is registered first so that the dispatch from onPaymentCallback finds it.
        CallbackMgr.registerPayCallback(payCallback);

        // Argument order differs from this method's own: the helper takes transactionId second and
        // product_rmb fourth. Keep that mapping when editing.
        Q1SdkHelper.pay(amount, transactionId, productName, product_rmb, productDesc, productId, product_usd, cpRoleId);
    }

    public static void reportPayment(int serverId, String userId, int money, String currencyType, String orderNo, String orderItem) {
    }

    public static void reportPayment(int serverId, String userId, int money, String currencyType, String orderNo, String orderItem, String orderSign) {
    }

    public static void reportPayment(int serverId, String userId, String money, String currencyType, String orderNo, String orderItem, String orderSign) {
    }

    public static void reportPurchase(double money) {
        // The amount goes to Advertiser as is, with no currency attached.
        Advertiser.getInstance().purchase(money);
    }
    //endregion

    //region Track

    public static void startTrack(int serverId, int roleCreateTime, String userId, int roleId, int roleGender, int roleLevel) {
        // Role data goes to ReportDataHelper here. levelUp, loginInfo, roleCreate and roleLogin
        // use Q1SdkHelper instead and convert the int role id with Integer.toString.
        ReportDataHelper.login(serverId, roleCreateTime, userId, roleId, roleGender, roleLevel);
    }

    public static void endTrack(){
    }

    public static void endTrackWithoutEvent(){
    }


    public static void trackLevelUp(int roleLevel) {
        ReportDataHelper.levelUp(roleLevel);
    }

    public static void levelUp(int serverId, int roleId, String roleName, int roleLevel, String vip_level) {
        // For example, roleId 1024 becomes "1024". vip_level is passed second, after the server
        // id.
        Q1SdkHelper.trackLevelUp(serverId, vip_level, Integer.toString(roleId), roleName, roleLevel);
    }

    public static void trackVipLevelUp(int vipLevel) {
        ReportDataHelper.vipLevelUp(vipLevel);
    }

    public static void trackUpdateName(String name) {
        ReportDataHelper.updateName(name);
    }

    public static void trackUpdateTotalRevenue(int totalRevenue) {
        ReportDataHelper.updateTotalRevenue(totalRevenue);
    }

    public static void initThinkingDate(String appID, String serverUrl) {
        // Only checks for a context. Nothing is initialized on either branch.
        if (sApplicationContext == null) {
            return;
        }
    }

    public static void trackEvent(String eventName, String properties) {

        ReportDataHelper.track(eventName, properties);
    }

    public static void startEvent(String eventName, String properties) {

        Q1SdkHelper.trackStartEvent(eventName, properties);
    }

    public static void trackSdkLogin(String userKey) {
        Q1SdkHelper.trackSdkLogin(userKey);
    }

    public static void trackSdkLoginError(String message) {
        Q1SdkHelper.trackSdkLoginError(message);
    }

    public static void trackRoleLoginError(int serverID, String userID, String roleID, String roleName, int roleLevel, String message) {
        Q1SdkHelper.trackRoleLoginError(serverID, userID, roleID, roleName, roleLevel, message);
    }

    public static void trackPayBegin(int zoneId, String acountId, String amount, String roleID, String roleName, int roleLevel, String orderID, String productID, String orderSign, String currencyType) throws JSONException {

        // A fresh object each call, so fields from an earlier order never carry over. putOpt skips
        // a key whose value is null, so null arguments are missing from getPayJson.
        payJson = new JSONObject();
        payJson.putOpt("serverId", zoneId);
        payJson.putOpt("userId", acountId);
        payJson.putOpt("money", amount);
        payJson.putOpt("roleId", roleID);
        payJson.putOpt("roleName", roleName);
        payJson.putOpt("roleLevel", roleLevel);
        payJson.putOpt("orderNo", orderID);
        payJson.putOpt("orderItem", productID);
        payJson.putOpt("orderSign", orderSign);
        payJson.putOpt("currencyType", currencyType);

        // Tracking runs only after payJson is fully built, and the helper receives the same ten
        // values.
        Q1SdkHelper.trackPayBegin(zoneId, acountId, amount, roleID, roleName, roleLevel, orderID, productID, orderSign, currencyType);
    }

    /**
     * Returns the shared object itself, not a copy. A caller that changes it changes what later
     * callers see, until the next trackPayBegin.
     */
    public static JSONObject getPayJson() {
        return payJson;
    }

    public static void trackUserLogin(String role_id) {
        Q1SdkHelper.trackUserLogin(role_id);
    }

    public static void trackCreateRole(int serverId, String serverName, int gender, String accountId, int roleId, int roleLevel, int vip, int family, String profession) {

        ReportDataHelper.createRole(serverId, serverName, gender, accountId, roleId, roleLevel, vip, family, profession);
    }

    public static void loginInfo(int serverId, int roleId, String roleName, int roleLevel, String roleVip, String accountId) {

        // accountId is not forwarded. This makes the same call as roleLogin.
        Q1SdkHelper.trackRoleLogin(serverId, roleVip, Integer.toString(roleId), roleName, roleLevel);

    }

    public static void roleCreate(int serverId, int roleId, String roleName, int roleLevel, String roleVip) {

        Q1SdkHelper.trackCreateRole(serverId, roleVip, Integer.toString(roleId), roleName, roleLevel);
    }

    public static void roleLogin(int serverId, int roleId, String roleName, int roleLevel, String roleVip) {

        Q1SdkHelper.trackRoleLogin(serverId, roleVip, Integer.toString(roleId), roleName, roleLevel);
    }

    public static void userAdd(String key, String value) {

        // The String overload appends to a profile property. The long overload adds to a numeric
        // one.
        ReportDataHelper.profileAppend(key, value);
    }

    public static void userAdd(String key, long adds) {
        ReportDataHelper.profileIncrement(key, adds);
    }

    public static void userEvent(int serverId, int roleId, String roleName, int roleLevel, String role_vip, String event_id, String eventValue) {

        Q1SdkHelper.trackUserEvent(serverId, role_vip, Integer.toString(roleId), roleName, roleLevel, event_id, eventValue);
    }

    public static void userSet(String key, boolean value) {

        // The userSet overloads all map to profileSet. The userSetOnce overloads below map to
        // profileSetOnce.
        ReportDataHelper.profileSet(key, value);
    }

    public static void userSet(String key, String value) {

        ReportDataHelper.profileSet(key, value);
    }

    public static void userSet(String key, long value) {
        ReportDataHelper.profileSet(key, value);
    }

    public static void userSet(String key, double value) {

        ReportDataHelper.profileSet(key, value);
    }

    public static void userSet(String key) {

        ReportDataHelper.profileSet(key);
    }

    public static void userSetOnce(String key, boolean value) {
        ReportDataHelper.profileSetOnce(key, value);
    }

    public static void userSetOnce(String key, String value) {
        ReportDataHelper.profileSetOnce(key, value);
    }

    public static void userSetOnce(String key, long value) {

        ReportDataHelper.profileSetOnce(key, value);
    }

    public static void userSetOnce(String key, double value) {

        ReportDataHelper.profileSetOnce(key, value);
    }

    public static void userSetOnce(String key) {

        ReportDataHelper.profileSetOnce(key);
    }

    public static void trackUpdateBegin() {

        Q1SdkHelper.trackUpdateBegin();
    }

    public static void trackUpdateBegin(String reason) {

        Q1SdkHelper.trackUpdateError(reason);
    }

    public static void trackUpdateEnd() {

        Q1SdkHelper.trackUpdateEnd();
    }

    public static void trackSelectServer(int serverId, String serverName) {

        Q1SdkHelper.trackSelectServer(serverId, serverName);
    }

    public static void trackUserLoginError(String userID, String message) {
        Q1SdkHelper.trackUserLoginError(userID, message);
    }

    public static void showUserCenter() {


    }

    public static void openUrl(String url) {

        // Opens the link with the helper's flag set to true.
        Q1SdkHelper.openLink(url, true);
    }

    public static void setSuperProperties(String property) {
        // The property string is passed as is, to be registered as super properties.
        ReportDataHelper.registerSuperProperties(property);
    }

    //endregion

    //region u8方法
    public static void u8Pay(String payParams, IQ1SdkPayCallback callback) {

        Log.d(U8Tag, "U8Pay( "+ payParams +" )");


        // In a non-channel build this returns before the callback is registered, so it is never
        // called.
        if(!Q1SdkHelper.isChannelSDK()){
            Log.d(U8Tag,"U8Pay error is not channel");
            return;
        }
        if(mainActivity == null){
            Log.d(TAG,"u8 payError: .mainActivity is null");
            return;
        }
        // Registered before parsing so the invalid-parameters failure below reaches this callback.
        CallbackMgr.registerPayCallback(callback);
        // Malformed JSON or a missing key fails the payment before it starts.
        PayParams params = parsePayParams(payParams);
        if (params == null) {
            // Failure code 11 is fixed here, and the message is always the same.
            CallbackMgr.dispatchPayFailed(11, "invalid pay params");
            return;
        }
        U8Platform.getInstance().pay(mainActivity,params);
    }

    public static void u8Exit() {

        Log.d(U8Tag,"U8Exit");

        // No channel check is made here, unlike u8Pay. The game is told to exit only when the
        // platform calls onGameExit.
        U8Platform.getInstance().exitSDK(new U8ExitListener() {
            @Override
            public void onGameExit() {
                CallbackMgr.u8ExitGame();
            }
        });

    }

    /**
     * Every key, including payNotifyUrl, is required. A missing key or malformed JSON throws, and
     * the exception turns into a null return.
     */
    private static PayParams parsePayParams(String paramsJson) {
        PayParams payParams = new PayParams();

        try {
            JSONObject json = new JSONObject(paramsJson);

            payParams.setProductId(json.getString("productId"));
            payParams.setProductName(json.getString("productName"));
            payParams.setProductDesc(json.getString("productDesc"));

            // getInt also accepts numeric strings and cuts off fractions, so "price": "6.9"
            // becomes 6.
            payParams.setPrice(json.getInt("price"));
            payParams.setBuyNum(json.getInt("buyNum"));
            payParams.setCoinNum(json.getInt("coinNum"));

            payParams.setServerId(json.getString("serverId"));
            payParams.setServerName(json.getString("serverName"));

            payParams.setRoleId(json.getString("roleId"));
            payParams.setRoleName(json.getString("roleName"));
            payParams.setRoleLevel(json.getInt("roleLevel"));

            payParams.setVip(json.getString("vip"));

            payParams.setExtension(json.getString("extension"));

            String notifyUrl = json.getString("payNotifyUrl");
            // An empty payNotifyUrl leaves the notify URL on PayParams unset, while any other
            // value is copied across.
            if(!notifyUrl.equals("")){
                payParams.setPayNotifyUrl(notifyUrl);
            }

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }


        return payParams;
    }

    public static void u8SubmitExtraData(String gameData,String ext) {

        Log.d(U8Tag,"U8SubmitExtraData( "+ gameData +" )");
        Log.d(U8Tag,"U8SubmitExtraData1( "+ ext +" )");

        // Non-channel builds log and return without submitting anything.
        if(!Q1SdkHelper.isChannelSDK()){
            Log.d(U8Tag,"U8SubmitExtraData error is not channel");
            return;
        }

        // parseGameData never returns null. On a JSON error the object still goes to
        // submitExtraData with only the fields read before the failing key.
        UserExtraData data = parseGameData(gameData,ext);
        U8Platform.getInstance().submitExtraData(data);
    }

    private static UserExtraData parseGameData(String paramsJson,String ext) {
        UserExtraData data = new UserExtraData();

        try {

            JSONObject json = new JSONObject(paramsJson);

            int dataType = json.getInt("dataType");
            data.setDataType(dataType);

            String roleID = json.getString("roleID");
            data.setRoleID(roleID);

            String roleName = json.getString("roleName");
            data.setRoleName(roleName);

            // roleLevel is read as a string here, while the pay path reads it as an int.
            String roleLevel = json.getString("roleLevel");
            data.setRoleLevel(roleLevel);

            int serverID = json.getInt("serverID");
            data.setServerID(serverID);

            String serverName = json.getString("serverName");
            data.setServerName(serverName);


            int moneyNum = json.getInt("moneyNum");
            data.setMoneyNum(moneyNum);

            int vip = json.getInt("vip");
            data.setVip(vip);

            String roleCreateTime= json.getString("roleCreateTime");

            String roleLevelUpTime= json.getString("roleLevelUpTime");

            // The times may arrive as strings. A blank or whitespace-only value leaves the field
            // unset, and " 12345 " is trimmed and stored as 12345.
            if( !TextUtils.isEmpty(roleCreateTime.trim()) )
                data.setRoleCreateTime(Long.valueOf(roleCreateTime.trim()));

            if( !TextUtils.isEmpty(roleLevelUpTime.trim()) )
                data.setRoleLevelUpTime(Long.valueOf(roleLevelUpTime.trim()));


            // ext must itself be a JSON object. Every value is turned into a string, so
            // {"a":1,"b":true} becomes {"a":"1","b":"true"}.
            JSONObject extJson = new JSONObject(ext);

            Map<String, Object> extMap = new HashMap<String, Object>();

            Iterator<?> it = extJson.keys();

            while (it.hasNext()) {

                String key = it.next().toString();

                String rValue = extJson.get(key).toString();

                extMap.put(key, rValue);

            }


            data.setExtra(extMap);

        } catch (JSONException e) {
            // Only JSONException is caught. The fields set before the failure stay on the returned
            // object.
            e.printStackTrace();
        }

        return data;

    }
    //endregion
}
