/*
 * Robolectric tests for the static Q1SDKWrapper API against SdkServer. initAsUnity starts the
 * server, registers two privacy-answer listeners and calls both init overloads, which leaves a
 * privacy dialog that tests answer with answerPrivacy. Callbacks implements every SDK callback
 * interface and appends one line per call to heard; next polls until the last line starts with a
 * given prefix. Tests take the channel path by default and the own path after notChannelBuild
 * clears Q1SdkHelper's private config by reflection. stopServer lets pending work settle before
 * stopping the server and resets the static paid flag of Q1SdkOpenApi.
 */
package com.q1.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.lorlenix.wygamesdk.SdkTestSupport;
import com.q1.sdk.Advertiser;
import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.ReportDataHelper;
import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.callback.IQ1SdkLoginCallback;
import com.q1.sdk.callback.IQ1SdkPayCallback;
import com.q1.sdk.callback.U8Callbck;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.QueryPhoneModel;
import com.q1.sdk.entity.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class Q1SDKWrapperTest {
    /**
     * Order fields for u8Pay; a price of 6 and a product of gem60 reappear as "amount" and
     * "item_id" on the server's order.
     */
    private static final String PAY = "{\"productId\":\"gem60\",\"productName\":\"Gems\",\"productDesc\":\"60 gems\",\"price\":6,\"buyNum\":1,"
            + "\"coinNum\":60,\"serverId\":\"3\",\"serverName\":\"S3\",\"roleId\":\"r7\",\"roleName\":\"Ann\",\"roleLevel\":9,"
            + "\"vip\":\"1\",\"extension\":\"x\",\"payNotifyUrl\":\"\"}";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * A CopyOnWriteArrayList lets the polling test thread read while callbacks append from other
     * threads without locking.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final Callbacks callbacks = new Callbacks();
    private SdkServer server;

    class Callbacks implements IQ1SdkLoginCallback, IQ1SdkPayCallback, U8Callbck, IQ1Callback<Object> {
        public void onLoginSuccess(UserInfo userInfo) {
            heard.add("login " + userInfo.getUserId());
        }

        public void onLoginFailed(int code, String message) {
            heard.add("login failed " + code + " " + message);
        }

        public void onPaySuccess(PaymentResult result) {
            heard.add("paid " + result.getMessage());
        }

        public void onPayFailed(int code, String message) {
            heard.add("pay failed " + code + " " + message);
        }

        public void onLogout() {
            heard.add("logout");
        }

        public void onExit() {
            heard.add("exit");
        }

        public void onSuccess(Object result) {
            // A QueryPhoneModel result is printed as its phone number so the binding test can read
            // the bound phone; other results print as "ok <result>".
            heard.add(result instanceof QueryPhoneModel ? "phone " + ((QueryPhoneModel) result).getPhone() : "ok " + result);
        }

        public void onFailed(int code, String message) {
            heard.add("failed " + message);
        }
    }

    @Before
    public void initAsUnity() throws Exception {
        server = SdkTestSupport.startServer();
        Q1SDKWrapper.setAgreePriCallback(isAgree -> heard.add("agree " + isAgree));
        Q1SDKWrapper.setUnityAgreePriCallback(isAgree -> heard.add("unity agree " + isAgree));
        // The three-argument init reports true; the single-argument call follows, as a Unity
        // caller would make it.
        assertTrue(Q1SDKWrapper.init(activity, 1, 0));
        Q1SDKWrapper.init(activity);
    }

    @After
    public void stopServer() throws Exception {
        // Settling first lets late requests reach a live server instead of failing against a
        // stopped one.
        SdkTestSupport.settle();
        server.stop();
        // The paid flag is static, so it is cleared here or a later test would see orders succeed.
        Q1SdkOpenApi.setPaid(false);
    }

    private void answerPrivacy(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Button handlers post work to the main looper, and idling it runs that work before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String next(final String prefix) throws Exception {
        // Only the newest line is compared, so the wait ends once a matching callback is the
        // latest one heard.
        SdkTestSupport.await(() -> !heard.isEmpty() && heard.get(heard.size() - 1).startsWith(prefix));
        return heard.get(heard.size() - 1);
    }

    private void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target works because only static fields are set this way.
        field.set(null, value);
    }

    private void notChannelBuild() throws Exception {
        Field field = Q1SdkHelper.class.getDeclaredField("config");
        field.setAccessible(true);
        ((Properties) field.get(null)).clear();
    }

    @Test
    public void privacyAnswerReachesBothListeners() {
        answerPrivacy(AlertDialog.BUTTON_POSITIVE);
        // The wrapper's own listener hears the answer before the Unity listener does.
        assertTrue(heard.indexOf("agree true") < heard.indexOf("unity agree true"));
        assertTrue(Q1SDKWrapper.getIsAgreePri());
    }

    @Test
    public void channelLoginU8PayRoleAndExit() throws Exception {
        Q1SDKWrapper.login(callbacks, null, callbacks);
        // The channel login reports a purely numeric user id.
        assertTrue(next("login").matches("login \\d+"));

        Q1SDKWrapper.u8Pay(PAY, callbacks);
        // substring(5) drops "paid " and leaves the order id carried in the PaymentResult message.
        String orderId = next("paid").substring(5);
        assertEquals("gem60", server.orders.get(orderId).get("item_id").getAsString());

        Q1SDKWrapper.u8SubmitExtraData("{\"dataType\":3,\"roleID\":\"r7\",\"roleName\":\"Ann\",\"roleLevel\":7,\"serverID\":\"3\","
                + "\"serverName\":\"S3\",\"moneyNum\":5,\"vip\":1,\"roleCreateTime\":\" 42 \",\"roleLevelUpTime\":\"\"}", "{\"gold\":5,\"tags\":[1,2]}");
        SdkTestSupport.await(() -> server.roles.size() == 1);
        // Submitted role data is turned into string values: numbers become "7" and "5", and the
        // tags array becomes the text "[1,2]". Fields outside server, level, name and id are not
        // sent.
        assertEquals("{\"server\":\"3\",\"level\":\"7\",\"name\":\"Ann\",\"id\":\"r7\",\"extend\":{\"gold\":\"5\",\"tags\":\"[1,2]\"}}",
                server.roles.get(0).get("role").toString());

        Q1SDKWrapper.u8Exit();
        assertEquals("exit", next("exit"));
        Q1SDKWrapper.logout();
        assertEquals("logout", next("logout"));
    }

    @Test
    public void ownPathSignInAndBilling() throws Exception {
        answerPrivacy(AlertDialog.BUTTON_NEGATIVE);
        notChannelBuild();
        Q1SDKWrapper.login(callbacks, null, null);
        // Declining privacy makes own-path login fail with code 1. After re-init and accepting,
        // login and switchAccount both sign in as a guest.
        assertEquals("login failed 1 privacy policy not agreed", next("login"));
        Q1SDKWrapper.init(activity, 1, 0);
        answerPrivacy(AlertDialog.BUTTON_POSITIVE);
        notChannelBuild();
        Q1SDKWrapper.login(callbacks, null, null);
        assertTrue(next("login").startsWith("login guest-"));
        Q1SDKWrapper.switchAccount(callbacks);
        assertTrue(next("login").startsWith("login guest-"));

        Q1SDKWrapper.pay(600, "Gems", "60 gems", "gem60", "6", "0.99", "tx-1", "r7", callbacks);
        // While Q1SdkOpenApi is unpaid, pay fails with code 2 and a message listing the order
        // fields. After setPaid(true) the same call succeeds.
        assertEquals("pay failed 2 order tx-1 amount=600 product=gem60/Gems rmb=6 usd=0.99 desc=60 gems role=r7 unpaid", next("pay"));
        Q1SdkOpenApi.setPaid(true);
        Q1SDKWrapper.pay(600, "Gems", "60 gems", "gem60", "6", "0.99", "tx-2", "r7", callbacks);
        assertTrue(next("paid").contains("tx-2"));
    }

    @Test
    public void u8CallsNeedTheChannelAndMainActivity() throws Exception {
        Q1SDKWrapper.login(callbacks, null, callbacks);
        next("login");
        Q1SDKWrapper.u8Pay(PAY, callbacks);
        String orderId = next("paid").substring(5);
        assertEquals("6", server.orders.get(orderId).get("amount").getAsString());
        assertEquals("Gems", server.orders.get(orderId).get("item").getAsString());

        heard.clear();
        // With mainActivity nulled, u8Pay and login do nothing. After notChannelBuild, u8 calls do
        // nothing either, so only the first order exists, no role is sent and no callback is
        // heard.
        setStatic(Q1SDKWrapper.class, "mainActivity", null);
        Q1SDKWrapper.u8Pay(PAY, callbacks);
        Q1SDKWrapper.login(callbacks, null, callbacks);
        notChannelBuild();
        Q1SDKWrapper.u8Pay(PAY, callbacks);
        Q1SDKWrapper.u8SubmitExtraData("{}", "{}");
        SdkTestSupport.settle();
        assertEquals(1, server.orders.size());
        assertEquals(0, server.roles.size());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void trackingReachesTheAnalytics() throws Exception {
        Q1SDKWrapper.trackEvent("open_shop", "{\"tab\":2}");
        Q1SDKWrapper.levelUp(3, 1024, "Ann", 12, "v2");
        Q1SDKWrapper.userSetOnce("level", 1L);
        // userSetOnce keeps the first value, 1, and ignores the later 5.
        Q1SDKWrapper.userSetOnce("level", 5L);
        Q1SDKWrapper.userAdd("coins", 10L);
        Q1SDKWrapper.trackPayBegin(3, "u1", "6", null, "Ann", 12, "o1", "gem60", null, "CNY");
        Q1SDKWrapper.reportPurchase(6.0);
        List<String> events = ReportDataHelper.events;
        assertTrue(events.contains("open_shop {\"tab\":2}"));
        assertTrue(events.contains("level_up {\"serverId\":3,\"vip\":\"v2\",\"roleId\":\"1024\",\"roleName\":\"Ann\",\"roleLevel\":12}"));
        assertEquals(1L, ReportDataHelper.profile.get("level"));
        assertEquals(10L, ReportDataHelper.profile.get("coins"));
        // A null role id is left out of the pay JSON instead of being stored as null, while the
        // order number is kept.
        assertFalse(Q1SDKWrapper.getPayJson().has("roleId"));
        assertEquals("o1", Q1SDKWrapper.getPayJson().getString("orderNo"));
        assertTrue(events.get(events.size() - 1).startsWith("pay_begin "));
        assertTrue(Advertiser.getInstance().purchases.contains(6.0));
    }

    @Test
    public void phoneBindingByCaptcha() throws Exception {
        Q1SDKWrapper.requestCaptchaForBinding("13800000000", callbacks);
        // The captcha arrives as "ok <code>". A wrong code fails, and confirming the real one
        // binds the phone that the later query returns.
        String captcha = next("ok").substring(3);
        Q1SDKWrapper.confirmBindingCaptcha("13800000000", "000", callbacks);
        assertEquals("failed wrong captcha", next("failed"));
        Q1SDKWrapper.confirmBindingCaptcha("13800000000", captcha, callbacks);
        Q1SDKWrapper.queryBindingPhone((IQ1Callback) callbacks);
        assertEquals("phone 13800000000", next("phone"));
    }

    @Test
    public void configAndDevice() {
        // Region 2 selects the "sea" host, and region 9 leaves it unchanged. Debug on switches to
        // the debug host, and debug off keeps the current host.
        Q1SDKWrapper.setRegion(2);
        assertEquals("http://localhost:18080/sea/", Q1SDKWrapper.hostUrl());
        Q1SDKWrapper.setRegion(9);
        Q1SDKWrapper.setDebug(false);
        assertEquals("http://localhost:18080/sea/", Q1SDKWrapper.hostUrl());
        Q1SDKWrapper.setDebug(true);
        assertEquals("http://localhost:18080/debug/", Q1SDKWrapper.hostUrl());
        assertEquals("1", Q1SDKWrapper.appId());
        assertEquals("6001", Q1SDKWrapper.pid());
        assertEquals("20001", Q1SDKWrapper.rsid());
        // uuid returns the same value on repeated calls, and imeiMD5 is 32 lowercase hex
        // characters.
        assertEquals(Q1SDKWrapper.uuid(), Q1SDKWrapper.uuid());
        assertTrue(Q1SDKWrapper.imeiMD5().matches("[0-9a-f]{32}"));
        assertFalse(Q1SDKWrapper.hasPermission("android.permission.CAMERA"));
        // getString resolves the wy_login_fail string resource to its localized text.
        assertEquals("登录失败", Q1SDKWrapper.getString("wy_login_fail"));
        Q1SDKWrapper.openUrl("https://example.test/news");
        // openUrl starts an ACTION_VIEW intent through the application, so it is read from the
        // application's shadow.
        Intent view = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Q1SDKWrapper.onResume();
        assertTrue(AppLog.resumed);
        Q1SDKWrapper.onPause();
        assertFalse(AppLog.resumed);
    }
}
