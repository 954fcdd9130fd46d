/*
 * Robolectric tests for WebGameActivity, which loads a game URL in a WebView and exposes a
 * JavaScript interface named "WyGameSdk". startPage starts SdkServer, initialises app "1001" and
 * opens the activity on the server's game page. open pulls the WebView and the interface object
 * out through Robolectric shadows, so tests call interface methods as the page would. The activity
 * answers by loading "javascript:" URLs into the WebView, so tests read results from the last
 * loaded URL. Other tests drive the WebViewClient directly for URL overriding and load errors, and
 * the back key for history and the exit dialog. Static state such as GameConfig.userId, SdkConfig
 * URLs and WyGameHandler.successCallback is set and read directly.
 */
package com.lorlenix.wygamesdk.init;

import static com.lorlenix.wygamesdk.SdkTestSupport.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.lorlenix.wygamesdk.SdkTestSupport;
import com.lorlenix.wygamesdk.SdkTestSupport.Result;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.GameConfig;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class WebGameActivityTest {
    /**
     * The amount is left as %s so tests can send a valid "6" or an invalid "six" with otherwise
     * identical order fields.
     */
    private static final String ORDER = "{\"order\":{\"server\":\"s1\",\"item\":\"Gems\",\"item_id\":\"gem60\",\"role_id\":\"r7\","
            + "\"role_level\":\"9\",\"role_name\":\"Ann\",\"cp_order_id\":\"cp-1\",\"amount\":\"%s\",\"cp_extra_info\":\"x\"}}";
    private SdkServer server;
    private String gameUrl;
    private WebGameActivity activity;
    private WebView webView;
    private WebGameActivity.WebGameJsInterface page;
    /**
     * Read by the anonymous WebResourceRequest below, so one request object can first report a
     * subframe and then the main frame.
     */
    private boolean mainFrame;

    @Before
    public void startPage() throws Exception {
        server = SdkTestSupport.startServer();
        Result<String> init = new Result<>();
        WyGame.init("1001", "wy-secret-1001", Robolectric.buildActivity(Activity.class).setup().get(), init);
        init.await();
        gameUrl = server.url() + "game/page";
        // The "webGameUrl" extra names the page to load; open(new Intent()) later shows the
        // defaults used without it.
        open(new Intent().putExtra("webGameUrl", gameUrl));
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(WebGameActivity.class, intent).setup().get();
        webView = activity.findViewById(ResourceUtils.getResourceId("web_game_view", "id"));
        // Casting to the inner WebGameJsInterface lets tests call the bridge methods directly
        // instead of through page script.
        page = (WebGameActivity.WebGameJsInterface) shadowOf(webView).getJavascriptInterface("WyGameSdk");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String awaitCall(final String prefix) throws Exception {
        // Only the last loaded URL is examined, so a later load replaces an earlier callback. Each
        // wait must follow the call that produces it.
        SdkTestSupport.await(() -> shadowOf(webView).getLastLoadedUrl().startsWith(prefix));
        return shadowOf(webView).getLastLoadedUrl();
    }

    private void login() throws Exception {
        page.wyLogin();
        // Waits for the success callback so GameConfig.userId is set before pay calls that need a
        // logged-in user.
        awaitCall("javascript:wyLogin_Success_Callback");
    }

    @Test
    public void pageLoadsAndLoginCallsBack() throws Exception {
        assertEquals(gameUrl, shadowOf(webView).getLastLoadedUrl());
        page.wyLogin();
        String call = awaitCall("javascript:wyLogin_");
        // The first quoted argument of the success callback is the user id stored in GameConfig.
        assertTrue(call, call.startsWith("javascript:wyLogin_Success_Callback('" + GameConfig.userId + "','"));

        open(new Intent());
        // With no URL extra the activity loads SdkConfig.defaultUrl, and when that is null it
        // falls back to SdkConfig.fallbackUrl.
        assertEquals(SdkConfig.defaultUrl, shadowOf(webView).getLastLoadedUrl());
        SdkConfig.defaultUrl = null;
        open(new Intent());
        assertEquals(SdkConfig.fallbackUrl, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void payCreatesTheOrderForTheLoggedInUser() throws Exception {
        login();
        page.wyPay(String.format(ORDER, "6"));
        String call = awaitCall("javascript:wyPay_Callback");
        // The callback looks like javascript:wyPay_Callback('<id>'), so the id is what lies
        // between the prefix and the trailing two characters "')".
        String orderId = call.substring("javascript:wyPay_Callback('".length(), call.length() - 2);
        JsonObject order = server.orders.get(orderId);
        // The created order carries the user who logged in through the page, not a value from the
        // order JSON.
        assertEquals(GameConfig.userId, order.get("uid").getAsString());
        assertEquals("gem60", order.get("item_id").getAsString());
        assertEquals(string("wy_pay_success"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleInfoReachesTheServer() throws Exception {
        page.wyCommitRoleInfo("{\"role\":{\"server\":\"s1\",\"level\":\"12\",\"name\":\"Ann\",\"id\":\"r7\","
                + "\"extend\":{\"guild\":\"Owls\"}},\"user\":{\"id\":\"u42\"}}");
        SdkTestSupport.await(() -> server.roles.size() == 1);
        JsonObject sent = server.roles.get(0);
        // The role object is forwarded as sent, including the nested "extend" object, alongside
        // the page-supplied user id.
        assertEquals("{\"server\":\"s1\",\"level\":\"12\",\"name\":\"Ann\",\"id\":\"r7\",\"extend\":{\"guild\":\"Owls\"}}",
                sent.get("role").toString());
        assertEquals("u42", sent.getAsJsonObject("user").get("id").getAsString());
    }

    @Test
    public void switchAccountTellsThePageOrReloadsIt() throws Exception {
        login();
        // With auto-switch off, switching account clears the stored user and only notifies the
        // page through wySwitchAccountListener().
        page.wyAutoSwitchLogin(false);
        page.wySwitchAccount();
        assertNull(GameConfig.userId);
        assertEquals("javascript:wySwitchAccountListener()", shadowOf(webView).getLastLoadedUrl());

        page.wyAutoSwitchLogin(true);
        page.wySwitchAccount();
        // With auto-switch on, switching account reloads the game URL instead of notifying the
        // page.
        assertEquals(gameUrl, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void urlRulesAndSplashClose() throws Exception {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.test/next"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://pay"));
        assertFalse(activity.isFinishing());

        Result<String> splash = new Result<>();
        WyGameHandler.successCallback = splash;
        SdkConfig.callbackEnabled = true;
        // The close-splash URL still matches with a query string appended. It finishes the
        // activity and, with callbacks enabled, hands the held init success to
        // WyGameHandler.successCallback.
        assertTrue(client.shouldOverrideUrlLoading(webView, string("wy_close_splash") + "?from=page"));
        assertTrue(activity.isFinishing());
        assertEquals("ok:" + string("wy_init_success"), splash.heard);

        // Cleared so the final assertion proves the error path delivered the init result again on
        // its own.
        splash.heard = null;
        open(new Intent().putExtra("webGameUrl", gameUrl));
        client = shadowOf(webView).getWebViewClient();
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(gameUrl);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
        WebResourceError refused = new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            public CharSequence getDescription() {
                return "refused";
            }
        };
        // An error on a subframe request is ignored, and the same error for the main frame closes
        // the page and still reports init success.
        client.onReceivedError(webView, request, refused);
        assertFalse(activity.isFinishing());
        mainFrame = true;
        client.onReceivedError(webView, request, refused);
        assertTrue(activity.isFinishing());
        assertEquals("ok:" + string("wy_init_success"), splash.heard);
        // Reset because SdkConfig.callbackEnabled is static and would otherwise carry into other
        // tests.
        SdkConfig.callbackEnabled = false;
    }

    @Test
    public void backGoesBackThenAsksToExit() {
        // Two history entries make one back step possible: the first BACK goes back in the
        // WebView, the second reports unhandled and opens the exit dialog.
        shadowOf(webView).pushEntryToHistory(gameUrl);
        shadowOf(webView).pushEntryToHistory(server.url() + "game/level2");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The activity finishes only after the main looper runs what the positive button posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusalsReachThePage() throws Exception {
        // Switching account first leaves no user, so the pay call is refused with "missing user"
        // and the pay-failure toast.
        page.wySwitchAccount();
        page.wyPay(String.format(ORDER, "6"));
        assertEquals("javascript:wyPay_Callback('missing user')", awaitCall("javascript:wyPay_Callback"));
        assertEquals(string("wy_pay_fail"), ShadowToast.getTextOfLatestToast());

        login();
        page.wyPay(String.format(ORDER, "six"));
        // A non-numeric amount is refused with "bad amount" even for a logged-in user.
        assertEquals("javascript:wyPay_Callback('bad amount')", awaitCall("javascript:wyPay_Callback"));

        // An app id containing a quote checks that server messages are escaped (\') before being
        // placed inside the single-quoted JavaScript argument.
        GameConfig.appId = "o'neil";
        page.wyLogin();
        assertEquals("javascript:wyLogin_Fail_Callback('unknown app: o\\'neil')", awaitCall("javascript:wyLogin_Fail"));
        assertEquals(string("wy_login_fail"), ShadowToast.getTextOfLatestToast());

        // Malformed role JSON sends nothing to the server.
        page.wyCommitRoleInfo("{not json");
        assertEquals(0, server.roles.size());
    }
}
