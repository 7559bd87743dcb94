/*
 * Stand-in for the aggregator's ad wrapper: init gives the project's ad code its Context; adCha
 * asks that code for an interstitial (strategy, then ads of its position, then the first ad's
 * materials) and logs the ad as shown once its materials are cached, or the error. Nothing is drawn.
 */
package com.gugame.vivoad;

import android.app.Activity;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.StrategyInfo;
import com.vivo.mobilead.request.AdRequests;
import com.vivo.mobilead.util.StorageUtils;
import com.vivo.mobilead.util.ThreadUtils;

import java.util.List;

public class VivoAd {

    private static final String TAG = "VivoAd";
    private static final String MEDIA_ID = "runbar-media";

    public static void init(Activity activity) {
        StorageUtils.context = activity.getApplicationContext();
    }

    public static void adCha() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                Listener listener = new Listener();
                StrategyInfo strategy = new AdRequests.StrategyTask(MEDIA_ID, listener).execute();
                List<AdItem> ads = strategy == null ? null : new AdRequests.AdTask(strategy.getPositionId(), listener).execute();
                if (ads != null && !ads.isEmpty()) {
                    new AdRequests.MaterialsTask(ads.get(0), listener).execute();
                }
            }
        });
    }

    private static class Listener implements AdRequests.StrategyCallback, AdRequests.AdListCallback, AdRequests.MaterialCallback {
        public void onFail(int code, String msg) {
            Log.e(TAG, "strategy error " + code + " " + msg);
        }

        public void onGet(StrategyInfo strategyInfo) {
        }

        public void onError(int code, String msg) {
            Log.e(TAG, "ad list error " + code + " " + msg);
        }

        public void onSuccess(List<AdItem> list) {
        }

        public void onError(AdError adError, long ms) {
            Log.e(TAG, "interstitial error " + adError.getErrorCode() + " " + adError.getErrorMsg());
        }

        public void onSuccess(AdItem adItem) {
            Log.i(TAG, "interstitial shown: " + adItem.getAdId());
        }
    }
}
