/*
 * Callback for the game's exit, which U8Platform.exitSDK calls at once.
 */
package com.u8.sdk.platform;

public interface U8ExitListener {
    void onGameExit();
}
