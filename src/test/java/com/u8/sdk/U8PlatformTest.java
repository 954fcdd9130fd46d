/*
 * Runs the U8 platform layer under Robolectric against a local SdkServer that is started before
 * each test and stopped after it. The tests cover app start, init, login, payment, role upload,
 * exit, lifecycle forwarding and the failure codes. Every init, login and logout result is added
 * to heard as a line of text, and next polls until the newest line has the wanted prefix, so a
 * test makes a call and then waits on its result code. Most tests begin with initAndLogin so that
 * the later calls run for a signed-in user.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;

import com.bytedance.applog.AppLog;
import com.google.gson.JsonObject;
import com.lorlenix.wygamesdk.SdkTestSupport;
import com.lorlenix.wygamesdk.app.WyApplication;
import com.lorlenix.wygamesdk.config.GameConfig;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.ArrayList;
import java.util.Properties;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class U8PlatformTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Results in arrival order, as "code message", "login <result>" or "logout"; synchronized
     * because next reads it while callbacks may still be adding entries.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    private final U8InitListener listener = new U8InitListener() {
        public void onResult(int code, String msg) {
            heard.add(code + " " + msg);
        }

        public void onLoginResult(String result) {
            heard.add("login " + result);
        }

        public void onLogout() {
            heard.add("logout");
        }
    };
    /**
     * A new server for each test, so its orders, roles and order counter start afresh every time.
     */
    private SdkServer server;

    @Before
    public void startServer() throws Exception {
        server = SdkTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Only the newest entry is checked, and an older matching entry does not count, so a prefix
     * must pick out one code: "10 " needs its space, since "1" would also match "10" or "11".
     */
    private String next(final String prefix) throws Exception {
        SdkTestSupport.await(() -> !heard.isEmpty() && heard.get(heard.size() - 1).startsWith(prefix));
        return heard.get(heard.size() - 1);
    }

    private void initAndLogin() throws Exception {
        U8Platform.getInstance().init(activity, listener);
        U8Platform.getInstance().login(activity);
        // Waiting on the login line means both init and login have answered before the test goes
        // on.
        next("login");
    }

    @Test
    public void appStartLoadsTheDeveloperConfig() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof U8Application);
        assertSame(RuntimeEnvironment.getApplication(), WyApplication.getContext());
        // The value comes from the developer config loaded when the application starts, before any
        // test code runs.
        assertEquals("1001", U8SDK.getInstance().getSDKParams().getString("XX_appId"));
        final Configuration[] changed = new Configuration[1];
        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            public void onConfigurationChanged(Configuration newConfig) {
                changed[0] = newConfig;
            }
        });
        Configuration config = new Configuration();
        // The application must pass the change on to the callback set on U8SDK, and the test
        // expects the same object, not a copy.
        RuntimeEnvironment.getApplication().onConfigurationChanged(config);
        assertSame(config, changed[0]);
    }

    @Test
    public void loginWaitsForInitThenLogsIn() throws Exception {
        initAndLogin();
        // Entry 0 is the init answer with code 1 and entry 1 is the login JSON for the configured
        // user; no other result may arrive.
        assertTrue(heard.get(0).startsWith("1 "));
        assertTrue(heard.get(1).startsWith("login {\"userId\":\"" + GameConfig.userId + "\",\"token\":\""));
        assertEquals(2, heard.size());
    }

    @Test
    public void payMapsParamsOntoAnOrder() throws Exception {
        initAndLogin();
        PayParams params = new PayParams();
        params.setPrice(6);
        params.setRoleLevel(30);
        params.setProductId("gem60");
        U8Platform.getInstance().pay(activity, params);
        // An answer such as "10 WY1001" gives "WY1001", which is the id the server's counter gives
        // the first order, since the counter starts at 1000.
        String orderId = next("10 ").substring(3);
        JsonObject order = server.orders.get(orderId);
        assertEquals("6", order.get("amount").getAsString());
        assertEquals("30", order.get("role_level").getAsString());
        // The game's order id is expected in both cp_order_id and cp_extra_info.
        assertEquals(params.getOrderID(), order.get("cp_order_id").getAsString());
        assertEquals(params.getOrderID(), order.get("cp_extra_info").getAsString());
        assertEquals(GameConfig.userId, order.get("uid").getAsString());
    }

    @Test
    public void roleExitAndLifecycle() throws Exception {
        initAndLogin();
        UserExtraData data = new UserExtraData();
        data.setServerID(7);
        data.setRoleLevel("30");
        data.setRoleID("r7");
        data.setRoleName("Ann");
        data.setExtra(Collections.<String, Object>singletonMap("gold", "5"));
        U8Platform.getInstance().submitExtraData(data);
        SdkTestSupport.await(() -> server.roles.size() == 1);
        // Compared as text, so key order matters: the server id is sent as the string "7" and the
        // extra map under extend.
        assertEquals("{\"server\":\"7\",\"level\":\"30\",\"name\":\"Ann\",\"id\":\"r7\",\"extend\":{\"gold\":\"5\"}}",
                server.roles.get(0).get("role").toString());

        final boolean[] exited = new boolean[1];
        U8Platform.getInstance().exitSDK(new U8ExitListener() {
            public void onGameExit() {
                exited[0] = true;
            }
        });
        // There is no wait here, so exitSDK must call onGameExit before it returns.
        assertTrue(exited[0]);

        // U8SDK lifecycle calls reach the AppLog stub, whose resumed flag follows the last call.
        U8SDK.getInstance().onResume();
        assertTrue(AppLog.resumed);
        U8SDK.getInstance().onPause();
        assertFalse(AppLog.resumed);
    }

    @Test
    public void failuresAndLogout() throws Exception {
        initAndLogin();
        PayParams params = new PayParams();
        U8Platform.getInstance().pay(activity, params);
        // A PayParams with no price sends no positive amount, so the server refuses the order with
        // bad amount, and the platform passes that on under code 11.
        assertEquals("11 bad amount", next("11"));

        U8Platform.getInstance().logout();
        assertEquals("logout", next("logout"));
        U8Platform.getInstance().switchAccount();
        next("login");
        // Switching account reports a logout just before the new login line.
        assertEquals("logout", heard.get(heard.size() - 2));

        // The server has no secret for app 9999 and answers unknown app; login reports this under
        // code 5, and init reports it under code 2 below.
        GameConfig.appId = "9999";
        U8Platform.getInstance().login(activity);
        assertEquals("5 unknown app: 9999", next("5"));

        Properties unknown = new Properties();
        unknown.setProperty("XX_appId", "9999");
        XianXianSDK.getInstance().initSDK(activity, new SDKParams(unknown));
        assertEquals("2 unknown app: 9999", next("2"));
    }
}
