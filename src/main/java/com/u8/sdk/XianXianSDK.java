/*
 * Bridges the U8SDK framework to the WyGame SDK. initSDK stores the activity and app credentials,
 * registers a logout listener and activity callbacks that forward each lifecycle event to WyGame,
 * then starts an asynchronous init. login is gated by three flags, so a login requested before
 * init succeeds is queued and replayed from the init success callback. A successful login stores
 * uid and token, which pay and submitExtraData later send to WyGame. Outcomes go back to U8SDK
 * through onResult codes or onLoginResult.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.OnExitListener;
import com.lorlenix.wygamesdk.result.SwitchAccountListener;

import org.json.JSONObject;

public class XianXianSDK {

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static XianXianSDK instance;
    /**
     * Activity from initSDK, used by every WyGame call and every forwarded lifecycle event.
     */
    Activity context;
    String TAG = "U8SDK";
    /**
     * Read in initSDK and passed again each time init() runs, including retries started by login.
     */
    private String XX_appId;
    private String XX_appSecret;

    private String token;
    /**
     * Java default null until a login succeeds, so pay and submitExtraData send null before then.
     */
    private String uid;
    /**
     * initing is true while WyGame.init is pending, inited becomes true only on init success, and
     * loginAfterInit records a login requested before that success.
     */
    private boolean initing = false;
    private boolean inited = false;
    private boolean loginAfterInit = false;

    private XianXianSDK() {
    }

    public static XianXianSDK getInstance() {
        if (instance == null) {
            instance = new XianXianSDK();
        }
        return instance;
    }

    /**
     * params must carry "XX_appId" and "XX_appSecret"; WyGame.onCreate runs before any listener,
     * callback or init call.
     */
    public void initSDK(Activity context, SDKParams params) {

        this.context = context;
        XX_appId = params.getString("XX_appId");
        XX_appSecret = params.getString("XX_appSecret");
        WyGame.onCreate(context);

        Log.d(TAG, "begin to set switch account listener");
        // A logout from WyGame's float window is passed on as U8SDK.onLogout.
        WyGame.setSwitchAccountListener(new SwitchAccountListener() {
            @Override
            public void onLogout() {
                Log.d(TAG, "sdk logout from float window called...");
                U8SDK.getInstance().onLogout();
            }
        });


        // Each override calls the adapter's method first and then WyGame's with the stored
        // activity; the permission result is forwarded without a context.
        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onStart() {
                super.onStart();
                WyGame.onStart(context);
            }

            @Override
            public void onResume() {
                super.onResume();
                WyGame.onResume(context);
            }

            @Override
            public void onPause() {
                super.onPause();
                WyGame.onPause(context);
            }

            @Override
            public void onStop() {
                super.onStop();
                WyGame.onStop(context);
            }

            @Override
            public void onRestart() {
                super.onRestart();
                WyGame.onRestart(context);
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                WyGame.onDestroy(context);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                WyGame.onActivityResult(context, requestCode, resultCode, data);
            }

            @Override
            public void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                WyGame.onNewIntent(context, intent);
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionResult(requestCode, permissions, grantResults);
                WyGame.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
                WyGame.onConfigurationChanged(context, newConfig);
            }
        });
        // init starts only after the listener and lifecycle callbacks are in place.
        init();
    }

    private void init() {
        initing = true;

        WyGame.init(XX_appId, XX_appSecret, context, new IResult<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "初始化成功");

                // Reports code 1 with the init result, then runs a queued login once; the flag is
                // cleared first and inited is already true, so login goes straight to
                // WyGame.login.
                U8SDK.getInstance().onResult(1, s);
                initing = false;
                inited = true;
                if (loginAfterInit) {
                    loginAfterInit = false;
                    login();
                }
            }

            @Override
            public void onFail(String failMsg) {
                Log.i(TAG, "初始化失败");
                // inited stays false and loginAfterInit is left as it was, so the next login()
                // starts init again and, if that succeeds, logs in automatically.
                initing = false;
                U8SDK.getInstance().onResult(2, failMsg);
            }
        });
    }

    /**
     * Case order matters: a call during a pending init only queues, a call before any successful
     * init queues and starts init, and only after init success does it reach WyGame.
     */
    public void login() {

        Log.d(TAG, "sdk login called");

        if (initing) {
            Log.d(TAG, "sdk is initing.. will login automatically");
            loginAfterInit = true;
            return;
        }

        if (!inited) {
            Log.d(TAG, "sdk is not inited.. will login automatically after init");
            loginAfterInit = true;
            init();
            return;
        }

        WyGame.login(context, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                //返回 userID 和 token
                uid = loginInfo.getUid();
                token = loginInfo.getToken();

                // Builds {"userId": uid, "token": token} for U8SDK.onLoginResult; a failure there
                // is only printed.
                try {
                    JSONObject json = new JSONObject();
                    json.put("userId", uid);
                    json.put("token", token);
                    U8SDK.getInstance().onLoginResult(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String failMsg) {
                // Login failure is reported as code 5 with WyGame's message.
                U8SDK.getInstance().onResult(5, failMsg);
            }
        });
    }

    public void pay(PayParams params) {
        Log.d(TAG, "xianxian pay enter. productID:" + params.getProductId());
        Log.d(TAG, "xianxian pay enter. productName:" + params.getProductName());
        // Copies the order fields from PayParams into PaymentInfo; level and price become text by
        // string concatenation.
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setServerId(params.getServerId());
        paymentInfo.setSubject(params.getProductName());
        paymentInfo.setSubjectId(params.getProductId());
        paymentInfo.setRoleId(params.getRoleId());
        paymentInfo.setRoleLevel(params.getRoleLevel() + "");
        paymentInfo.setRoleName(params.getRoleName());
        // The order id is sent both as the bill number and as extra info.
        paymentInfo.setCpBillNo(params.getOrderID());
        paymentInfo.setOrderAmount(params.getPrice() + "");
        paymentInfo.setUid(uid);
        paymentInfo.setExtraInfo(params.getOrderID());

        // Success is reported as code 10 and failure as code 11, each with WyGame's string.
        WyGame.pay(context, paymentInfo, new IResult<String>() {

            @Override
            public void onSuccess(String s) {
                U8SDK.getInstance().onResult(10, s);
            }

            @Override
            public void onFail(String failMsg) {
                U8SDK.getInstance().onResult(11, failMsg);
            }
        });
    }

    public void switchAccount() {
        Log.d(TAG, "sdk switchAccount called");
        // Logs out of WyGame, then login() goes through the same init gate as a normal login.
        WyGame.logout();
        login();
    }

    public void logout() {

        Log.d(TAG, "sdk logout called");

        // Does not notify U8SDK itself.
        WyGame.logout();
    }

    public void exit() {
        // The listener body is empty, so nothing runs here after WyGame's exit.
        WyGame.exit(context, new OnExitListener() {
            @Override
            public void onExit() {

            }
        });
    }

    public void submitExtraData(UserExtraData data) {

        Log.d(TAG, "sbumitExtraData in XianQing:" + data.getDataType());

        try {
//SDK 数据体
            RoleInfo roleInfo = new RoleInfo();
            // Role data is sent with the uid stored at login; the server id becomes text.
            roleInfo.setUid(uid);
            roleInfo.setGameServerId(data.getServerID() + "");
            roleInfo.setRoleLev(data.getRoleLevel());
            roleInfo.setRoleName(data.getRoleName());
            roleInfo.setRoleId(data.getRoleID());

//扩展数据，没有可不传
            try {
                Log.d(TAG, "the extra data:" + data.getExtra());
                if (data.getExtra() != null) {
                    // Logs each extra key with its value; a null map skips the loop but is still
                    // passed to setExtend.
                    for (String key : data.getExtra().keySet()) {
                        Log.d(TAG, "submit data. extra data:" + key + ";value:" + data.getExtra().get(key));
                    }
                }

                roleInfo.setExtend(data.getExtra());
            } catch (Exception e) {
                e.printStackTrace();
            }

            WyGame.commitRoleInfo(roleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
