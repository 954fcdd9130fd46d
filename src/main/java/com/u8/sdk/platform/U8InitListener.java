/*
 * Receives the U8 results that U8SDK relays once U8Platform.init has installed it.
 */
package com.u8.sdk.platform;

public interface U8InitListener {
    void onResult(int code, String msg);

    void onLoginResult(String result);

    void onLogout();
}
