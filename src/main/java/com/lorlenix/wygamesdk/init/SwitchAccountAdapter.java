/*
 * Reacts to an SDK logout: it reloads the game page by default, or calls the page's
 * wySwitchAccountListener when the page has turned autoSwitchLogin off.
 */
package com.lorlenix.wygamesdk.init;

import com.lorlenix.wygamesdk.result.SwitchAccountListener;

class SwitchAccountAdapter implements SwitchAccountListener {
    final WebGameActivity activity;

    SwitchAccountAdapter(WebGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogout() {
        if (WebGameActivity.autoSwitchLogin) {
            activity.reloadGameUrl();
        } else {
            WebGameActivity.notifySwitchAccount();
        }
    }
}
