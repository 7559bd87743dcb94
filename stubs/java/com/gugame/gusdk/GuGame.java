/*
 * Stand-in for the gugame aggregator SDK (billing and touch timing). No payment service is behind
 * it: pay answers unpaid; only a test's own call sets paid.
 */
package com.gugame.gusdk;

import android.app.Activity;
import android.util.Log;

public class GuGame {

    private static final String TAG = "GuGame";

    public static boolean paid = false;

    public static boolean pay(Activity activity, String name, double price) {
        Log.i(TAG, "pay " + name + " " + price + (paid ? " paid" : " unpaid"));
        return paid;
    }

    public static void jidiTime(int ms) {
        Log.i(TAG, "jidiTime " + ms);
    }
}
