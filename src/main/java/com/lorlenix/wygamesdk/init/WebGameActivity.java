/*
 * Hosts a web game in a full-screen WebView and bridges it to the WyGame SDK. onCreate picks the
 * game URL from the webGameUrl intent extra, then SdkConfig.defaultUrl, then
 * SdkConfig.fallbackUrl, sets up the WebView and loads it, and every lifecycle callback is
 * forwarded to WyGame. Page JavaScript calls the WyGameSdk object for login, payment, role info
 * and account switching. Results go back by loading javascript: URLs that call the page's callback
 * functions. The WebView and autoSwitchLogin are static, so they always reflect the most recently
 * created activity and the latest page setting.
 */
package com.lorlenix.wygamesdk.init;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlenix.wygamesdk.base.BaseActivity;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.bean.req.ReqCreateOrder.ReqCreateOrderBody;
import com.lorlenix.wygamesdk.bean.req.ReqSendRoleInfo.ReqSendRoleInfoBody;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.OnExitListener;
import com.lorlenix.wygamesdk.utils.EventReporter;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.WindowUtils;

public class WebGameActivity extends BaseActivity {

    /**
     * Static so that the static notifySwitchAccount, reached from SwitchAccountAdapter, can use
     * it; assigned in initWebView and destroyed in onDestroy.
     */
    private static WebView webView;
    private String gameUrl;
    /**
     * Filled by a successful wyLogin.
     */
    private String uid, token;
    /**
     * Kept so FullScreenRunnable and onResume can reapply the window setup; it is null until
     * initWebView runs.
     */
    Window window;

    /**
     * Set from page JavaScript through wyAutoSwitchLogin; true makes an SDK logout reload the game
     * page, and false passes the logout to the page's wySwitchAccountListener.
     */
    public static boolean autoSwitchLogin = true;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        window = getWindow();
        WindowUtils.applyWindow(window);

        // The layout must hold a WebView with this id; otherwise findViewById returns null and the
        // next call throws.
        webView = findViewById(ResourceUtils.getResourceId("web_game_view", "id"));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // Exposed to page JavaScript as the global WyGameSdk; only methods marked
        // @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(new WebGameJsInterface(this), "WyGameSdk");
        // LOAD_NO_CACHE fetches every resource from the network on each load.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        //启用支持javascript
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed main-frame load ends the activity; failed images or scripts are
                // ignored. finishSplash still fires the init success callback when callbacks are
                // enabled.
                if (request.isForMainFrame()) {
                    finishSplash();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL starting with the wy_close_splash string is a signal from the page rather
                // than a page to open: it is reported, closes the activity and fires the init
                // success callback, and returning true stops the load.
                if (url.startsWith(ResourceUtils.getString(ResourceUtils.getResourceId("wy_close_splash", "string")))) {
                    EventReporter.report("wy_eg");
                    finish();
                    if (SdkConfig.callbackEnabled) {
                        if (WyGameHandler.successCallback != null) {
                            WyGameHandler.successCallback.onSuccess(ResourceUtils.getString(ResourceUtils.getResourceId("wy_init_success", "string")));
                        }
                    }
                    return true;
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return true;
                }
            }
        });
        webView.loadUrl(gameUrl);
    }

    void reloadGameUrl() {
        // Reloads the URL chosen in onCreate, discarding the current page state.
        webView.loadUrl(gameUrl);
    }

    public static void notifySwitchAccount() {
        // Calls a global function that the page must define, on the static webView, so initWebView
        // must have run first.
        webView.loadUrl("javascript:wySwitchAccountListener()");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WyGame.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero enter and exit animations make the activity appear without a transition.
        overridePendingTransition(0, 0);
        setContentView(ResourceUtils.getResourceId("wy_activity_web_game", "layout"));
        // Keeps the screen awake while the game is shown.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        overridePendingTransition(0, 0);
        WyGame.onCreate(this);
        // Logouts reported by the SDK are routed to this instance.
        WyGame.setSwitchAccountListener(new SwitchAccountAdapter(this));

        // Example: with no webGameUrl extra and an empty defaultUrl, gameUrl ends up as
        // SdkConfig.fallbackUrl.
        if (getIntent() != null) {
            gameUrl = getIntent().getStringExtra("webGameUrl");
        }
        if (TextUtils.isEmpty(gameUrl)) {
            gameUrl = SdkConfig.defaultUrl;
        }
        if (TextUtils.isEmpty(gameUrl)) {
            gameUrl = SdkConfig.fallbackUrl;
        }

        initWebView();
        // initWebView has already loaded gameUrl, so this loads it a second time.
        reloadGameUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WyGame.onDestroy(this);
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the page history; only on the first page does it start the SDK exit
            // flow.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            // Reapplies the window setup 500 ms later, while the exit flow is under way.
            new Handler().postDelayed(new FullScreenRunnable(this), 500);
            WyGame.exit(this, new OnExitListener() {
                @Override
                public void onExit() {

                }
            });
        }
        // Returning false reports the key as unhandled, also for back after the exit flow has
        // started.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WyGame.onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WyGame.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WyGame.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WyGame.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The window setup is applied again on every resume, not only during setup.
        WindowUtils.applyWindow(window);
        WyGame.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WyGame.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WyGame.onStop(this);
    }

    private void showToast(String message) {
        ToastUtils.show(message);
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        // A null value stays null, and String.format then writes the text null between the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first so the ones added for quotes and line breaks are not
        // doubled; for example a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Its methods are called on a WebView background thread, so the ones that touch the WebView or
     * start SDK screens switch over with runOnUiThread.
     */
    class WebGameJsInterface {
        public WebGameJsInterface(Context context) {

        }

        @JavascriptInterface
        public void wyLogin() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WyGame.login(WebGameActivity.this, new IResult<LoginInfo>() {
                        @Override
                        public void onSuccess(LoginInfo loginInfo) {
                            // The login is kept in the activity and passed to the page's
                            // wyLogin_Success_Callback as two quoted, escaped strings; for example
                            // uid 42 and token x'y give wyLogin_Success_Callback('42','x\'y').
                            uid = loginInfo.getUid();
                            token = loginInfo.getToken();
                            String resp = String.format("javascript:wyLogin_Success_Callback('%s','%s')", escapeJs(loginInfo.getUid()), escapeJs(loginInfo.getToken()));
                            webView.loadUrl(resp);
                        }

                        @Override
                        public void onFail(String message) {
                            showToast(ResourceUtils.getString(ResourceUtils.getResourceId("wy_login_fail", "string")));
                            // Besides the toast, the page learns of the failure through
                            // wyLogin_Fail_Callback with the SDK's message.
                            String resp = String.format("javascript:wyLogin_Fail_Callback('%s')", escapeJs(message));
                            webView.loadUrl(resp);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void wyAutoSwitchLogin(boolean enable) {
            // Writes the static field from the bridge thread; the new value takes effect on the
            // next logout.
            autoSwitchLogin = enable;
        }

        /**
         * Runs on the bridge thread without switching to the UI thread, unlike wyLogin and wyPay.
         */
        @JavascriptInterface
        public void wyCommitRoleInfo(String message) {
            try {
                // A null parse result, or a missing role or user section, still commits a RoleInfo
                // with the missing fields left unset.
                RoleInfo roleInfo = new RoleInfo();
                ReqSendRoleInfoBody reqSendRoleInfoBody = JsonUtils.fromJson(message, ReqSendRoleInfoBody.class);
                if (reqSendRoleInfoBody != null) {
                    if (reqSendRoleInfoBody.getRole() != null) {
                        roleInfo.setGameServerId(reqSendRoleInfoBody.getRole().getServer());
                        roleInfo.setRoleLev(reqSendRoleInfoBody.getRole().getLevel());
                        roleInfo.setRoleName(reqSendRoleInfoBody.getRole().getName());
                        roleInfo.setRoleId(reqSendRoleInfoBody.getRole().getId());
                        if (reqSendRoleInfoBody.getRole().getExtend() != null) {
                            roleInfo.setExtend(reqSendRoleInfoBody.getRole().getExtend());
                        }
                    }
                    if (reqSendRoleInfoBody.getUser() != null) {
                        roleInfo.setUid(reqSendRoleInfoBody.getUser().getId());
                    }
                }
                WyGame.commitRoleInfo(roleInfo);
            } catch (Exception e) {
                // Bad JSON or a failing commit is only printed; the page gets no reply.
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void wyPay(final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        PaymentInfo paymentInfo = new PaymentInfo();
                        // JSON field names follow the page's shape, such as item_id and
                        // cp_order_id; a missing order or user still sends a PaymentInfo with
                        // those fields unset.
                        ReqCreateOrderBody reqCreateOrderBody = JsonUtils.fromJson(message, ReqCreateOrderBody.class);
                        if (reqCreateOrderBody != null) {
                            if (reqCreateOrderBody.getOrder() != null) {
                                paymentInfo.setServerId(reqCreateOrderBody.getOrder().getServer());
                                paymentInfo.setSubject(reqCreateOrderBody.getOrder().getItem());
                                paymentInfo.setSubjectId(reqCreateOrderBody.getOrder().getItem_id());
                                paymentInfo.setRoleId(reqCreateOrderBody.getOrder().getRole_id());
                                paymentInfo.setRoleLevel(reqCreateOrderBody.getOrder().getRole_level());
                                paymentInfo.setRoleName(reqCreateOrderBody.getOrder().getRole_name());
                                paymentInfo.setCpBillNo(reqCreateOrderBody.getOrder().getCp_order_id());
                                paymentInfo.setOrderAmount(reqCreateOrderBody.getOrder().getAmount());
                                paymentInfo.setExtraInfo(reqCreateOrderBody.getOrder().getCp_extra_info());
                            }
                            if (reqCreateOrderBody.getUser() != null) {
                                paymentInfo.setUid(reqCreateOrderBody.getUser().getId());
                            }
                        }
                        // Success and failure both call wyPay_Callback with the SDK's message, so
                        // the page can tell them apart only by that text.
                        WyGame.pay(WebGameActivity.this, paymentInfo, new IResult<String>() {
                            @Override
                            public void onSuccess(String message) {
                                showToast(ResourceUtils.getString(ResourceUtils.getResourceId("wy_pay_success", "string")));
                                String resp = String.format("javascript:wyPay_Callback('%s')", escapeJs(message));
                                webView.loadUrl(resp);
                            }

                            @Override
                            public void onFail(String message) {
                                showToast(ResourceUtils.getString(ResourceUtils.getResourceId("wy_pay_fail", "string")));
                                String resp = String.format("javascript:wyPay_Callback('%s')", escapeJs(message));
                                webView.loadUrl(resp);
                            }
                        });
                    } catch (Exception e) {
                        // A parse or payment exception is only printed, and the page receives no
                        // wyPay_Callback.
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void wySwitchAccount() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Nothing is sent back to the page from here.
                    WyGame.switchAccount();
                }
            });
        }
    }


    /**
     * Shared end of the splash: closes the activity and, when callbacks are enabled and one is
     * registered, reports init success with the wy_init_success string.
     */
    final void finishSplash() {
        finish();
        if (SdkConfig.callbackEnabled) {
            if (WyGameHandler.successCallback != null) {
                WyGameHandler.successCallback.onSuccess(ResourceUtils.getString(ResourceUtils.getResourceId("wy_init_success", "string")));
            }
        }
    }
}
