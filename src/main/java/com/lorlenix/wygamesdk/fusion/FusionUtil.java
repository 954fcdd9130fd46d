/*
 * Wraps the AppLog reporting SDK as one shared instance that the game calls at init, login,
 * register, payment and activity lifecycle points. fusionInit must run first. Only when it gets a
 * non-empty appId and channel does it set isFusionInit, and that flag decides whether login,
 * register and payment events reach GameReportHelper. Register and payment outcomes are also sent
 * as JSON to Api.testReport, under a plain event name on success or an "_error" name otherwise.
 * The static orderAmount is stored before an order is paid, then read and usually cleared by
 * fusionPayAction; many hooks here have empty bodies.
 */
package com.lorlenix.wygamesdk.fusion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;

import java.util.Map;

/**
 * 渠道sdk工具
 */
public class FusionUtil {

    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile FusionUtil sInstance;
    private static final String TAG = "xx-game";
    public String channelNum = "2";//渠道标
    /**
     * Written as the "channel" property in every JSON payload this class sends to testReport.
     */
    private String src = "toutiao";//渠道简写

    /**
     * Read by OtherUtils.checkFunsionParameter for config id "3" to decide whether this channel is
     * configured.
     */
    public String appId= "";//appId
    public String appKey= "";//appKey

    /**
     * Only fusionInit writes this: false until an init with both values present, and set back to
     * false by an init with either one missing.
     */
    private boolean isFusionInit=false;

    /**
     * The unlocked null check keeps later calls lock-free, and the second check inside the lock
     * stops two threads that both saw null from each building an instance.
     */
    public static FusionUtil getInstance() {
        if (sInstance == null) {
            synchronized (FusionUtil.class) {
                if (sInstance == null) {
                    sInstance = new FusionUtil();
                }
            }
        }
        return sInstance;
    }

    public void exitGame(Activity activity) {
    }

    /**
     * Starts AppLog only when both appId and channel are non-empty (null counts as empty);
     * packName, versionName and versionCode are accepted but not read here.
     */
    public void fusionInit(Context context, String appId, String channel, String packName, String versionName, String versionCode) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(channel)) {
            Log.e(TAG, "toutiao_5.3.0_init error");
            isFusionInit=false;
        }else{
            InitConfig config = new InitConfig(appId, channel );
            config.setUriConfig(0); //设置 UriConfig
            config.setEnablePlay(true);
            config.setAutoStart(true);
            AppLog.init(context, config);//sdk 初始化
            // Set after AppLog.init returns, so if init throws, the flag stays false and later
            // reports are skipped.
            isFusionInit=true;
            Log.e(TAG, "toutiao_5.3.0_init");
        }

    }

    public void fusionLogin(Activity activity) {
    }

    /**
     * Sends the login event only after a successful fusionInit; otherwise it just logs.
     */
    public void fusionLogin() {
        if (isFusionInit){
            GameReportHelper.onEventLogin("", true);//上报登录
            Log.e(TAG, "toutiao login");
        }else{
            Log.e(TAG, "toutiao login error");
        }
    }

    /**
     * Both branches send a testReport with channel, uid and registerType, under "register" or
     * "register_error", so the server records the attempt even without init; only the initialised
     * branch also calls onEventRegister.
     */
    public void fusionRegister(String registerType, String uid) {
        if (isFusionInit) {
            GameReportHelper.onEventRegister(registerType,true);//register tag 注册
            JsonObject obj = new JsonObject();
            obj.addProperty("channel", src);// 渠道
            obj.addProperty("uid", uid);// 用户id
            obj.addProperty("registerType", registerType);// 注册方式
            String json = new Gson().toJson(obj);
            Api.getInstance().testReport("register", json);
            Log.e(TAG, "toutiao register");
        } else {
            JsonObject obj = new JsonObject();
            obj.addProperty("channel", src);// 渠道
            obj.addProperty("uid", uid);// 用户id
            obj.addProperty("registerType", registerType);// 注册方式
            String json = new Gson().toJson(obj);
            Api.getInstance().testReport("register_error", json);
            Log.e(TAG, "toutiao register error");
        }
    }


    /**
     * Public and static so the order-placing code can store the amount as a decimal string for
     * fusionPayAction to read later.
     */
    public static String orderAmount = "";//下单时的金额
    public void fusionPayAction(Activity activity, PaymentInfo paymentInfo){
    }

    /**
     * Four outcomes: initialised with an amount sends a purchase event plus "payment" and clears
     * the amount; initialised with an empty amount sends "payment_error" and keeps it; a parse
     * failure sends "payment_error" and clears it; not initialised sends "payment_error" and keeps
     * it.
     */
    public void fusionPayAction(String orderId,String uid){
        if (isFusionInit) {
            try {
                if (!TextUtils.isEmpty(orderAmount)) {
                    // Non-numeric text such as "abc" throws NumberFormatException here, which the
                    // catch below turns into a "payment_error" report.
                    double orderAmountDouble = Double.parseDouble(orderAmount);
                    // The cast drops the fraction toward zero, e.g. "6.99" parses to 6.99 and is
                    // reported as 6.
                    int orderAmountInt = (int) orderAmountDouble;
                    GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true, orderAmountInt);
                    Log.e(TAG, "tt reported:"+orderAmountInt);

                    JsonObject obj = new JsonObject();
                    obj.addProperty("channel", src);// 渠道
                    obj.addProperty("uid", uid);// 用户id
                    obj.addProperty("amount", orderAmount);
                    obj.addProperty("orderId", orderId);
                    String json = new Gson().toJson(obj);
                    Api.getInstance().testReport("payment", json);
                    // Cleared only after both reports, so the next order cannot reuse this amount.
                    orderAmount = "";
                } else {
                    //记录 orderAmount 为空的订单
                    JsonObject obj = new JsonObject();
                    obj.addProperty("channel", src);// 渠道
                    obj.addProperty("uid", uid);// 用户id
                    obj.addProperty("amount", orderAmount);
                    obj.addProperty("orderId", orderId);
                    String json = new Gson().toJson(obj);
                    Api.getInstance().testReport("payment_error", json);
                    Log.e(TAG, "tt orderAmount error");
                }
            } catch (Exception e) {
                //记录下单error订单
                JsonObject obj = new JsonObject();
                obj.addProperty("channel", src);// 渠道
                obj.addProperty("uid", uid);// 用户id
                obj.addProperty("amount", orderAmount);
                obj.addProperty("orderId", orderId);
                String json = new Gson().toJson(obj);
                Api.getInstance().testReport("payment_error", json);
                orderAmount = "";
                Log.e(TAG, "toutiaoPay error");
            }
        } else {
            //记录 fail订单
            JsonObject obj = new JsonObject();
            obj.addProperty("channel", src);// 渠道
            obj.addProperty("uid", uid);// 用户id
            obj.addProperty("amount", orderAmount);
            obj.addProperty("orderId", orderId);
            String json = new Gson().toJson(obj);
            Api.getInstance().testReport("payment_error", json);
            Log.e(TAG, "toutiao Pay error");
        }
    }

    public void fusionSendRoleInfo(RoleInfo roleInfo){
    }

    public void fusionShowAds(Activity activity,String adId,String adName){
    }


    public void fusionLogout() {
    }



    public void fusionOnNewIntent(Activity activity, Intent intent) {
    }

    public void fusionOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void fusionOnConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void fusionOnWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    public void fusionOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Forwards resume to AppLog; pairs with AppLog.onPause in fusionOnPause.
     */
    public void fusionOnResume(Activity activity) {
        AppLog.onResume(activity);
        Log.e(TAG, "tt onResume channel:"+HumeSDK.getChannel(activity)+"   version:"+HumeSDK.getVersion());
    }

    public void fusionOnDestroy(Activity activity) {
    }

    public void fusionOnPause(Activity activity) {
        AppLog.onPause(activity);
        Log.e(TAG, "tt onPause");
    }

    public void fusionOnCreate(Activity activity) {
    }

    public void fusionOnRestart(Activity activity) {
    }

    public void fusionOnStart(Activity activity) {
    }

    public void fusionOnStop(Activity activity) {
    }

    /**
     * 获取渠道id
     */
    public String getOtherChannelId(Context context) {
        String ch = HumeSDK.getChannel(context);
        // Turns a null or empty channel from HumeSDK into "", so callers always get a non-null
        // string.
        return TextUtils.isEmpty(ch) ? "" : ch;
    }


    public void setOaid(String oaid) {
    }


    /**
     * 判断是否集成了聚合sdk
     */
    public boolean isChannelSdk(String path) {
        // The path argument is not used; the answer depends only on whether the class
        // com.org.MainActivity can be loaded.
        try {
            Class.forName("com.org.MainActivity");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断本类是否存在该函数
     */
    public boolean isSupportFunction(String funcName) {
        // getMethod finds public methods only, inherited ones included. It tries a single Map
        // parameter first, then no parameters. So "fusionLogin" fails the Map lookup but matches
        // the no-arg overload and gives true, "hashCode" gives true through Object, and
        // "fusionInit" matches neither and gives false.
        try {
            this.getClass().getMethod(funcName, Map.class);
            return true;
        } catch (NoSuchMethodException e) {

            try {
                this.getClass().getMethod(funcName);
                return true;
            } catch (NoSuchMethodException er) {
                return false;
            }

        }
    }


}
