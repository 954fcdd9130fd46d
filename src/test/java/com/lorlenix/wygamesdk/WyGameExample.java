/*
 * Runs one end-to-end pass through the SDK under Robolectric. It answers the privacy dialog, then
 * logs in, pays, submits role data, tracks an event and exits through Q1SDKWrapper, waiting each
 * time for the matching callback on the Unity object. It then opens WebGameActivity on a game URL
 * from the local server and drives the page's WyGameSdk bridge by reflection. It ends by writing
 * and reading an event through TDContentProvider. Each step waits for its answer before the next
 * starts, so the printed log shows them in order.
 */
package com.lorlenix.wygamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.lorlenix.wygamesdk.init.WebGameActivity;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.q1.sdk.ReportDataHelper;
import com.q1.sdk.callback.IQ1SdkLoginCallback;
import com.q1.sdk.callback.IQ1SdkPayCallback;
import com.q1.sdk.callback.U8Callbck;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UserInfo;
import com.q1.support.Q1SDKWrapper;
import com.u8.sdk.U8SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

import sdkserver.SdkServer;

/**
 * The start: Android (Robolectric) hosts the app from its manifest, and this plays Unity's scripts and the
 * game page against the SDK server stand-in on the port of the base-URL setting.
 */
@RunWith(RobolectricTestRunner.class)
public class WyGameExample {
    /**
     * Written by callbacks and read by the polling loop, hence volatile. awaitAnswer clears it, so
     * each step waits for a new answer and not for the previous one.
     */
    private volatile String answer;

    private void print(String what) {
        System.out.println("[example] " + what);
    }

    private void awaitAnswer() throws Exception {
        SdkTestSupport.await(() -> answer != null);
        print(answer);
        answer = null;
    }

    /**
     * One object takes on every game-side callback role. Each callback only records a line in
     * answer, which the next awaitAnswer prints.
     */
    class Unity implements IQ1SdkLoginCallback, IQ1SdkPayCallback, U8Callbck {
        public void onLoginSuccess(UserInfo user) {
            answer = "login success: uid=" + user.getUserId() + " token=" + user.getToken();
        }

        public void onLoginFailed(int code, String message) {
            answer = "login failed: " + code + " " + message;
        }

        public void onPaySuccess(PaymentResult result) {
            answer = "pay success: " + result.getMessage();
        }

        public void onPayFailed(int code, String message) {
            answer = "pay failed: " + code + " " + message;
        }

        public void onLogout() {
            answer = "logout";
        }

        public void onExit() {
            answer = "exit heard by Unity";
        }
    }

    @Test
    public void run() throws Exception {
        // Uses a fixed port, because this test does not call SdkTestSupport.startServer to rewrite
        // the base URL lists.
        SdkServer server = new SdkServer(18080);
        print("SDK server stand-in at " + server.url());
        // getSDKParams is non-null here only if the application already ran U8SDK.onAppCreateAll
        // while starting up.
        print("application " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", XX_appId=" + U8SDK.getInstance().getSDKParams().getString("XX_appId"));

        Activity unityActivity = Robolectric.buildActivity(Activity.class).setup().get();
        Unity unity = new Unity();
        // Set before init, so that the privacy answer lands in answer, which is the first thing
        // awaitAnswer waits for.
        Q1SDKWrapper.setAgreePriCallback(isAgree -> answer = "privacy agreed: " + isAgree);
        print("Q1SDKWrapper.init(activity, 1, 0) = " + Q1SDKWrapper.init(unityActivity, 1, 0));
        Q1SDKWrapper.init(unityActivity);
        // ShadowAlertDialog returns the dialog shown most recently. Clicking its positive button
        // accepts it, and the idle that follows runs the main-looper work the click posted.
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        awaitAnswer();

        Q1SDKWrapper.login(unity, null, unity);
        awaitAnswer();
        // The payment is sent as JSON text whose keys match the PayParams fields.
        Q1SDKWrapper.u8Pay("{\"productId\":\"gem60\",\"productName\":\"Gems\",\"productDesc\":\"60 gems\",\"price\":6,\"buyNum\":1,"
                + "\"coinNum\":60,\"serverId\":\"3\",\"serverName\":\"S3\",\"roleId\":\"r7\",\"roleName\":\"Ann\",\"roleLevel\":9,"
                + "\"vip\":\"1\",\"extension\":\"x\",\"payNotifyUrl\":\"\"}", unity);
        awaitAnswer();
        // The role data is JSON whose keys match UserExtraData, followed by a separate JSON object
        // of extras.
        Q1SDKWrapper.u8SubmitExtraData("{\"dataType\":3,\"roleID\":\"r7\",\"roleName\":\"Ann\",\"roleLevel\":\"9\",\"serverID\":3,"
                + "\"serverName\":\"S3\",\"moneyNum\":0,\"vip\":1,\"roleCreateTime\":\"1700000000\",\"roleLevelUpTime\":\"\"}", "{\"guild\":\"Owls\"}");
        // Role submission gives no callback, so the test waits for the server to record the role
        // instead.
        SdkTestSupport.await(() -> !server.roles.isEmpty());
        print("role at the server: " + server.roles.get(0).get("role"));
        Q1SDKWrapper.pay(600, "Gems", "60 gems", "gem60", "6", "0.99", "tx-1", "r7", unity);
        awaitAnswer();
        Q1SDKWrapper.trackEvent("open_shop", "{\"tab\":2}");
        // The newest tracked event is read back from the last entry of ReportDataHelper.events.
        print("tracked: " + ReportDataHelper.events.get(ReportDataHelper.events.size() - 1));
        Q1SDKWrapper.u8Exit();
        awaitAnswer();

        // webGameUrl names the page WebGameActivity loads, here the server's game/1001 path.
        Intent intent = new Intent().putExtra("webGameUrl", server.url() + "game/1001");
        WebGameActivity page = Robolectric.buildActivity(WebGameActivity.class, intent).setup().get();
        // The view ID is looked up by name through ResourceUtils, not through a generated R
        // constant.
        final WebView webView = page.findViewById(ResourceUtils.getResourceId("web_game_view", "id"));
        print("page loaded: " + shadowOf(webView).getLastLoadedUrl());
        // Robolectric's shadow returns the object registered under the JavaScript name WyGameSdk,
        // the same object that page scripts call.
        Object sdk = shadowOf(webView).getJavascriptInterface("WyGameSdk");
        callPage(sdk, webView, "wyLogin");
        callPage(sdk, webView, "wyPay", "{\"order\":{\"server\":\"3\",\"item\":\"Gems\",\"item_id\":\"gem60\",\"role_id\":\"r7\","
                + "\"role_level\":\"9\",\"role_name\":\"Ann\",\"cp_order_id\":\"cp-1\",\"amount\":\"6\",\"cp_extra_info\":\"x\"}}");
        // wyCommitRoleInfo is called directly, not through callPage, and checked through the
        // server's role list.
        Method commit = sdk.getClass().getMethod("wyCommitRoleInfo", String.class);
        commit.setAccessible(true);
        commit.invoke(sdk, "{\"role\":{\"server\":\"3\",\"level\":\"10\",\"name\":\"Ann\",\"id\":\"r7\"},\"user\":{\"id\":\"u1\"}}");
        // The page's role is the second one the server records, after the one from
        // u8SubmitExtraData.
        SdkTestSupport.await(() -> server.roles.size() == 2);
        print("page role at the server: " + server.roles.get(1).get("role"));

        // The authority is the package name plus .TDContentProvider, the same form that
        // TDContentProviderTest writes out in full.
        Uri events = Uri.parse("content://" + page.getPackageName() + ".TDContentProvider/events");
        ContentValues values = new ContentValues();
        values.put("data", "{\"event\":\"level_up\"}");
        values.put("created_at", System.currentTimeMillis());
        print("event stored at " + page.getContentResolver().insert(events, values));
        // Sorting by _id returns rows in insertion order, and try-with-resources closes the
        // cursor.
        try (Cursor cursor = page.getContentResolver().query(events, new String[]{"_id", "data"}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                print("event " + cursor.getLong(0) + ": " + cursor.getString(1));
            }
        }
        server.stop();
    }

    /**
     * Calls a bridge method the way a page script would, then waits until the WebView loads a
     * different URL, which is how the SDK's answer to the page shows up here. If no new URL is
     * loaded, the wait fails after its 15-second limit.
     */
    private void callPage(Object sdk, final WebView webView, String name, String... args) throws Exception {
        final String before = shadowOf(webView).getLastLoadedUrl();
        // With no arguments it picks the no-argument method, and otherwise the overload that takes
        // one String.
        Method method = args.length == 0 ? sdk.getClass().getMethod(name) : sdk.getClass().getMethod(name, String.class);
        method.setAccessible(true);
        // The cast to Object[] spreads args as the call's arguments, so the array is not passed as
        // a single argument. An empty array calls the method with none.
        method.invoke(sdk, (Object[]) args);
        SdkTestSupport.await(() -> !shadowOf(webView).getLastLoadedUrl().equals(before));
        print("page " + name + " -> " + shadowOf(webView).getLastLoadedUrl());
    }
}
