package com.bytedance.applog;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the ad attribution SDK's game events: keeps and logs them; sends nothing. */
public class GameReportHelper {
    public static final List<String> events = new ArrayList<>();

    private static void keep(String event) {
        Log.d("GameReportHelper", event);
        events.add(event);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        keep("login " + method + " " + isSuccess);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        keep("register " + method + " " + isSuccess);
    }

    /**
     * Ignores all but amount and success; the real helper reports every argument.
     */
    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        keep("purchase " + currencyAmount + " " + isSuccess);
    }
}
