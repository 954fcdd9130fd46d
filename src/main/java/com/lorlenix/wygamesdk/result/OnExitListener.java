/*
 * Called once the user confirms the exit dialog, before the activity finishes.
 */
package com.lorlenix.wygamesdk.result;

public interface OnExitListener {
    void onExit();
}
