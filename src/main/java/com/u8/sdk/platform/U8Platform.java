/*
 * Single shared entry point for channel calls. init installs the game's listener on U8SDK and
 * starts XianXianSDK with U8SDK's loaded parameters, and the account, payment and role calls pass
 * straight to XianXianSDK.
 */
package com.u8.sdk.platform;

import android.app.Activity;

import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.XianXianSDK;

import java.util.UUID;

public class U8Platform {
    private static final U8Platform INSTANCE = new U8Platform();

    public static U8Platform getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, U8InitListener listener) {
        U8SDK.getInstance().setSDKListener(listener);
        XianXianSDK.getInstance().initSDK(activity, U8SDK.getInstance().getSDKParams());
    }

    public void login(Activity activity) {
        XianXianSDK.getInstance().login();
    }

    public void switchAccount() {
        XianXianSDK.getInstance().switchAccount();
    }

    public void logout() {
        XianXianSDK.getInstance().logout();
    }

    public void pay(Activity activity, PayParams params) {
        // Replaces any order ID from the caller with a new random UUID with its four dashes
        // removed, which leaves 32 hex characters.
        params.setOrderID(UUID.randomUUID().toString().replace("-", ""));
        XianXianSDK.getInstance().pay(params);
    }

    public void submitExtraData(UserExtraData data) {
        XianXianSDK.getInstance().submitExtraData(data);
    }

    public void exitSDK(U8ExitListener listener) {
        // Exit is answered right away on the calling thread, and a null listener throws
        // NullPointerException.
        listener.onGameExit();
    }
}
