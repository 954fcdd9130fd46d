/*
 * Told by WyGame.logout, and so also by switchAccount, that the user has been logged out.
 */
package com.lorlenix.wygamesdk.result;

public interface SwitchAccountListener {
    void onLogout();
}
