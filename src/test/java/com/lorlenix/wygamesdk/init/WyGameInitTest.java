/*
 * Robolectric tests for WyGame.init against SdkServer, where the app id chosen selects how the
 * server responds. The init helper blocks on a Result and returns its "ok:" or "fail:" text.
 * Assertions read back what init leaves in SdkConfig, PrefsUtils and AppLog.config, and the
 * request paths the server logged. There is no @Before, so every test must assign server itself,
 * sometimes with a dead base URL placed first, before stopServer runs.
 */
package com.lorlenix.wygamesdk.init;

import static com.lorlenix.wygamesdk.SdkTestSupport.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.applog.AppLog;
import com.lorlenix.wygamesdk.SdkTestSupport;
import com.lorlenix.wygamesdk.SdkTestSupport.Result;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.PrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class WyGameInitTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private SdkServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private String init(String appId) throws Exception {
        Result<String> result = new Result<>();
        // The secret is derived from the app id, so every id used below comes with its matching
        // secret.
        WyGame.init(appId, "wy-secret-" + appId, activity, result);
        return result.await();
    }

    @Test
    public void initKeepsConfigStartsReportingAndSendsApl() throws Exception {
        server = SdkTestSupport.startServer();
        assertEquals("ok:" + string("wy_init_success"), init("1001"));
        assertEquals(server.url() + "game/1001", SdkConfig.defaultUrl);
        assertEquals("tt-1001", AppLog.config.appId);
        assertEquals("wy_official", AppLog.config.channel);
        // Index "0" records that the first base URL answered, and the "/apl" path shows that
        // request was also sent during init.
        assertEquals("0", PrefsUtils.getInstance().getString("base_url_index"));
        assertTrue(server.paths.contains("/apl"));
    }

    @Test
    public void redirectAndRefusals() throws Exception {
        server = SdkTestSupport.startServer();
        assertEquals("ok:" + string("wy_init_success"), init("2002"));
        assertEquals(server.url() + "redirect/2002", SdkConfig.redirectUrl);
        // The redirect URL is also persisted in preferences under "wyRedirectUrl".
        assertEquals(SdkConfig.redirectUrl, PrefsUtils.getInstance().getString("wyRedirectUrl"));
        assertEquals(server.url() + "game/2002", SdkConfig.defaultUrl);
        assertEquals("ok:" + string("wy_init_success"), init("6006"));
        assertEquals(server.url() + "game/6006", SdkConfig.defaultUrl);

        // For an unknown app the server's own message is passed through, while app "4004" yields
        // the generic init-failure string.
        assertEquals("fail:unknown app: 9999", init("9999"));
        assertEquals("fail:" + string("wy_init_fail"), init("4004"));

        assertEquals("fail:" + string("wy_client_server_error"), init("5005"));
        // App "5005" points at a path that keeps failing: init tries it three times, then fails
        // with the client-server error text.
        assertEquals(3, Collections.frequency(server.paths, "/gone/5005"));
    }

    @Test
    public void splashPageHoldsTheSuccessUntilItCloses() throws Exception {
        server = SdkTestSupport.startServer();
        Result<String> result = new Result<>();
        WyGame.init("3003", "wy-secret-3003", activity, result);
        // For app "3003" init opens a WebGameActivity on the splash URL and holds back the result,
        // leaving heard null and parking the callback in WyGameHandler.successCallback.
        SdkTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.url() + "splash/3003", splash.getStringExtra("webGameUrl"));
        assertNull(result.heard);
        assertEquals(result, WyGameHandler.successCallback);

        WebGameActivity page = Robolectric.buildActivity(WebGameActivity.class, splash).setup().get();
        page.finishSplash();
        assertTrue(page.isFinishing());
        // finishSplash both closes the page and delivers the held init success.
        assertEquals("ok:" + string("wy_init_success"), result.heard);
    }

    @Test
    public void deadBaseUrlRetriesThenMovesToTheNext() throws Exception {
        server = SdkTestSupport.startServer(SdkTestSupport.deadUrl());
        assertEquals("ok:" + string("wy_init_success"), init("1001"));
        // The dead URL is retried and then skipped, and index "1" is persisted for the base URL
        // that worked.
        assertEquals("1", PrefsUtils.getInstance().getString("base_url_index"));
    }

    @Test
    public void everyBaseUrlDeadFails() throws Exception {
        server = SdkTestSupport.startServer();
        // Stopping the server before init leaves no base URL reachable, which ends in the
        // client-server error.
        server.stop();
        assertEquals("fail:" + string("wy_client_server_error"), init("1001"));
    }
}
