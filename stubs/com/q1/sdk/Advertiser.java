package com.q1.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Q1 SDK's ad attribution: keeps and logs the purchases it is told of. */
public class Advertiser {
    private static final Advertiser INSTANCE = new Advertiser();
    public final List<Double> purchases = new ArrayList<>();

    public static Advertiser getInstance() {
        return INSTANCE;
    }

    public void purchase(double money) {
        Log.d("Advertiser", "purchase " + money);
        purchases.add(money);
    }
}
