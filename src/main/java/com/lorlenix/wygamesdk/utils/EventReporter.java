/*
 * Writes the event name to the debug log only; nothing is sent anywhere.
 */
package com.lorlenix.wygamesdk.utils;

public class EventReporter {
    public static void report(String event) {
        LogUtils.log("event: " + event);
    }
}
