/*
 * Robolectric tests that drive the SDK through WyGame init, login and pay against a local
 * SdkServer, then check what the fusion reporting layer produced: rows captured in server.reports,
 * lines recorded in GameReportHelper.events, and the AppLog config and resume flag. initSdk starts
 * a fresh server and initialises app "1001" before every test, and login and pay rely on that
 * having finished. The report and find helpers poll for the first row whose "event" matches and
 * return its "data" string. login and pay wrap the SDK's asynchronous callbacks in
 * SdkTestSupport.Result and block on await. Some tests also write FusionUtil.orderAmount,
 * FusionUtil.appId and GameConfig fields directly to reach the error branches.
 */
package com.lorlenix.wygamesdk.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.google.gson.JsonObject;
import com.lorlenix.wygamesdk.SdkTestSupport;
import com.lorlenix.wygamesdk.SdkTestSupport.Result;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.GameConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class FusionReportingTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FusionUtil fusion = FusionUtil.getInstance();
    private SdkServer server;

    @Before
    public void initSdk() throws Exception {
        // A new server per test keeps reports, paths and orders from leaking between tests;
        // stopServer must run even when a test fails.
        server = SdkTestSupport.startServer();
        Result<String> init = new Result<>();
        WyGame.init("1001", "wy-secret-1001", activity, init);
        // Blocks until init has called back, so login and pay never start against an uninitialised
        // SDK.
        init.await();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String report(final String event) throws Exception {
        // await only yields a boolean, so the row is looked up again afterwards; both lookups
        // return the earliest match, which is why tests clear server.reports before expecting a
        // second row of the same event.
        SdkTestSupport.await(() -> find(event) != null);
        return find(event).get("data").getAsString();
    }

    private JsonObject find(String event) {
        // Holds the list's monitor while scanning so rows the server appends from its own thread
        // don't race the iteration.
        synchronized (server.reports) {
            for (JsonObject report : server.reports) {
                // The has("event") check skips rows without that key instead of dereferencing a
                // null element.
                if (report.has("event") && event.equals(report.get("event").getAsString())) {
                    return report;
                }
            }
        }
        return null;
    }

    private String login() throws Exception {
        Result<LoginInfo> login = new Result<>();
        WyGame.login(activity, login);
        login.await();
        return login.value.getUid();
    }

    private String pay(String amount, final boolean paid) throws Exception {
        PaymentInfo info = new PaymentInfo();
        info.setOrderAmount(amount);
        // The order is marked paid on the server inside onSuccess, before super.onSuccess releases
        // await. The SDK's later order check therefore already sees it paid.
        Result<String> result = new Result<String>() {
            @Override
            public void onSuccess(String orderId) {
                if (paid) {
                    server.markPaid(orderId);
                }
                super.onSuccess(orderId);
            }
        };
        WyGame.pay(activity, info, result);
        result.await();
        return result.value;
    }

    @Test
    public void initAndLoginAreReported() throws Exception {
        assertEquals("tt-1001", AppLog.config.appId);
        String uid = login();
        // The expected lines are exact, including spacing, so any change in how GameReportHelper
        // joins its arguments breaks this check.
        assertTrue(GameReportHelper.events.contains("login  true"));
        assertTrue(GameReportHelper.events.contains("register device true"));
        // A first login is reported as a device registration carrying the channel and the uid
        // returned by login.
        assertEquals("{\"channel\":\"toutiao\",\"uid\":\"" + uid + "\",\"registerType\":\"device\"}", report("register"));
    }

    @Test
    public void paidOrderIsReportedAsPurchase() throws Exception {
        String uid = login();
        String orderId = pay("6.99", true);
        assertEquals("{\"channel\":\"toutiao\",\"uid\":\"" + uid + "\",\"amount\":\"6.99\",\"orderId\":\"" + orderId + "\"}",
                report("payment"));
        // An order of "6.99" shows up as "purchase 6", so the amount reaches GameReportHelper as a
        // whole number; orderAmount is emptied once the paid order is reported.
        assertTrue(GameReportHelper.events.contains("purchase 6 true"));
        assertEquals("", FusionUtil.orderAmount);
    }

    @Test
    public void unpaidOrderIsCheckedThreeTimesThenLeft() throws Exception {
        login();
        pay("6", false);
        // An unpaid order is polled through /order/check. Waiting for three calls, then settling
        // and counting again, proves no fourth check follows and the stored amount is kept.
        SdkTestSupport.await(() -> Collections.frequency(server.paths, "/order/check") == 3);
        SdkTestSupport.settle();
        assertEquals(3, Collections.frequency(server.paths, "/order/check"));
        assertEquals("6", FusionUtil.orderAmount);
    }

    @Test
    public void badAmountsAndReportingOffGoToErrorEvents() throws Exception {
        // An empty amount goes to payment_error with the amount echoed as "".
        FusionUtil.orderAmount = "";
        fusion.fusionPayAction("o1", "u1");
        assertEquals("{\"channel\":\"toutiao\",\"uid\":\"u1\",\"amount\":\"\",\"orderId\":\"o1\"}", report("payment_error"));
        // Cleared because find returns the first match, which would otherwise still be the o1 row.
        server.reports.clear();
        FusionUtil.orderAmount = "six";
        fusion.fusionPayAction("o2", "u1");
        assertTrue(report("payment_error").contains("\"amount\":\"six\""));
        // A non-numeric amount is also reported as an error, and orderAmount is emptied in this
        // case.
        assertEquals("", FusionUtil.orderAmount);

        // Re-initialising fusion with an empty app id turns reporting off. From here a valid
        // amount of "6" still lands in payment_error and stays in orderAmount, and registration
        // goes to register_error.
        fusion.fusionInit(activity, "", "wy_official", "p", "1.0", "1");
        server.reports.clear();
        FusionUtil.orderAmount = "6";
        fusion.fusionPayAction("o3", "u1");
        assertTrue(report("payment_error").contains("\"orderId\":\"o3\""));
        assertEquals("6", FusionUtil.orderAmount);
        fusion.fusionRegister("device", "u1");
        assertEquals("{\"channel\":\"toutiao\",\"uid\":\"u1\",\"registerType\":\"device\"}", report("register_error"));
    }

    @Test
    public void parameterChecksChannelAndLifecycle() {
        OtherUtils other = OtherUtils.getInstance();
        GameConfig.fusionParam1Id = "id";
        // With the key set to "0", type "1" is rejected, and a real key makes it pass. Types "4"
        // and "5" don't depend on these fields, and an empty fusion.appId fails types "3" and "7".
        GameConfig.fusionParam1Key = "0";
        assertFalse(other.checkFunsionParameter("1"));
        GameConfig.fusionParam1Key = "key";
        assertTrue(other.checkFunsionParameter("1"));
        assertTrue(other.checkFunsionParameter("4"));
        assertFalse(other.checkFunsionParameter("5"));
        fusion.appId = "";
        assertFalse(other.checkFunsionParameter("3"));
        assertFalse(other.checkFunsionParameter("7"));

        // The channel id read through the activity is the same "wy_official" that init passes to
        // AppLog.
        assertEquals("wy_official", fusion.getOtherChannelId(activity));
        assertTrue(fusion.isSupportFunction("fusionLogin"));
        assertFalse(fusion.isSupportFunction("fusionRegister"));

        // Lifecycle calls on WyGame are forwarded so that AppLog.resumed follows resume and pause.
        WyGame.onResume(activity);
        assertTrue(AppLog.resumed);
        WyGame.onPause(activity);
        assertFalse(AppLog.resumed);
    }
}
