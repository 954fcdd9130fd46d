/*
 * Drives SDK start-up. It picks a base URL from the saved index and posts the init request. When
 * an answer is handled, it stores the answer's URLs and fusion values in the static configs, may
 * start fusion init, posts the apl request, and reports success either at once or after a splash
 * page. Response handling lives in package-level observers that call back into this object, and
 * the retry runnable calls init on it again, so fields such as baseUrlIndex and connectTimes
 * persist across attempts.
 */
package com.lorlenix.wygamesdk.init;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.lorlenix.me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitBody;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.GameConfig;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.fusion.OtherUtils;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.PrefsUtils;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

public class InitUtil {
    final Activity activity;
    final IResult<String> result;
    /**
     * Index into RetrofitUtils.BaseUrlLists, read from the base_url_index preference at
     * construction.
     */
    int baseUrlIndex;
    /**
     * Read by InitRetryRunnable for its log line.
     */
    int connectTimes = 0;
    int initRetryTimes = 1;

    public InitUtil(Activity activity, IResult<String> result) {
        this.activity = activity;
        this.result = result;
        // A missing key reads as empty and maps to index 0; a stored value has to be a decimal
        // integer, or parseInt throws NumberFormatException.
        String savedIndex = PrefsUtils.getInstance().getString("base_url_index");
        baseUrlIndex = TextUtils.isEmpty(savedIndex) ? 0 : Integer.parseInt(savedIndex);
    }

    public void init() {
        // Points every request at the chosen domain through RetrofitUrlManager before sending; the
        // index has to be within BaseUrlLists, or get throws IndexOutOfBoundsException.
        RetrofitUrlManager.getInstance().setGlobalDomain(RetrofitUtils.BaseUrlLists.get(baseUrlIndex));
        RetrofitUtils.getInstance().init(RequestBuilder.getInstance().initRequest(), new InitResponseObserver(this, "init"));
    }

    void redirectInit() {
        // Posts the same body as init, but to the absolute SdkConfig.redirectUrl instead of the
        // current domain.
        RetrofitUtils.getInstance().redirectInit(SdkConfig.redirectUrl, RequestBuilder.getInstance().initRequest(),
                new RedirectObserver(this, "redirectInit"));
    }

    void sharedPrefPutString(String key, String value) {
        PrefsUtils.getInstance().putString(key, value);
    }

    void initFail(String message) {
        result.onFail(message);
    }

    /**
     * getPackageInfo can throw PackageManager.NameNotFoundException, which is why the method
     * declares throws Exception.
     */
    void handleInitData(ResultInitBody body) throws Exception {
        SdkConfig.defaultUrl = body.getDefault_url();
        SdkConfig.fallbackUrl = body.getFallback_url();
        // Only a non-empty splash_url turns on the splash path; null and empty both turn it off.
        SdkConfig.callbackEnabled = !TextUtils.isEmpty(body.getSplash_url());
        GameConfig.fusionParam1Id = body.getFusion_param1_id();
        GameConfig.fusionParam1Key = body.getFusion_param1_key();
        GameConfig.fusionParam2Id = body.getFusion_param2_id();
        GameConfig.fusionParam2Key = body.getFusion_param2_key();
        GameConfig.fusionParam4 = body.getFusion_param4();
        GameConfig.fusionParam5 = body.getFusion_param5();
        GameConfig.fusionParam6 = body.getFusion_param6();
        FusionUtil fusionUtil = FusionUtil.getInstance();
        fusionUtil.appId = body.getFusion_app_id();
        // Fusion init runs only when the check for "3" passes, and it needs the app's own package
        // name, version name and version code.
        if (OtherUtils.getInstance().checkFunsionParameter("3")) {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            fusionUtil.fusionInit(activity, fusionUtil.appId, fusionUtil.getOtherChannelId(activity),
                    info.packageName, info.versionName, String.valueOf(info.versionCode));
        }
        // The apl request goes out before success is reported, and nothing waits for its answer.
        RetrofitUtils.getInstance().sendApl(RequestBuilder.getInstance().aplRequest(), new SendAplObserver(this));
        if (SdkConfig.callbackEnabled) {
            // Parked so the splash page can deliver the result when it closes; on this path result
            // is not called here.
            WyGameHandler.successCallback = result;
            Intent intent = new Intent(activity, WebGameActivity.class);
            intent.putExtra("webGameUrl", body.getSplash_url());
            activity.startActivity(intent);
        } else {
            result.onSuccess(ResourceUtils.getString(ResourceUtils.getResourceId("wy_init_success", "string")));
        }
    }
}
