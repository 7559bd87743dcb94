/*
 * Wraps three network operations as Callable tasks: fetching the ad list for a position, fetching
 * strategy info for a media id, and downloading an ad's material files into DiskCache. Each task
 * builds its request, runs it through RequestExecutor when call() or execute() is invoked, and
 * passes the outcome to an optional callback. It also returns that outcome, so callers can use
 * either path. A RequestException becomes a callback error and a null or 1 return value instead of
 * being thrown.
 */
package com.vivo.mobilead.request;

import com.vivo.ad.disk.DiskCache;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.ApiConfig;
import com.vivo.mobilead.model.StrategyInfo;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.parser.StrategyParser;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class AdRequests {

    public static class AdTask implements Callable {

        private final String tag = "ADRequest";

        private HttpRequest request;
        private AdListCallback callback;

        @Override
        public Object call() {
            return execute();
        }

        public AdTask(String positionId, AdListCallback adListCallback) {
            this.callback = adListCallback;
            HashMap<String, String> map = new HashMap<>();
            map.put("positionId", positionId);
            // Only the position id is sent as a parameter, and AdListParser turns the response
            // into the list of ads.
            this.request = new HttpRequest(2, ApiConfig.AD_URL, map, null, new AdListParser());
        }

        public List<AdItem> execute() {
            List<AdItem> ads;
            RequestExecutor requestExecutor = new RequestExecutor(this.request);
            try {
                ads = (List) requestExecutor.execute();
                if (this.callback != null) {
                    this.callback.onSuccess(ads);
                }
            } catch (RequestException e) {
                if (this.callback != null) {
                    this.callback.onError(e.getCode(), e.getMsg());
                }
                // On failure, onError is called first and the method then returns null, so callers
                // of call() must check for null.
                ads = null;
            }
            return ads;
        }
    }

    public interface AdListCallback {
        void onError(int code, String msg);

        void onSuccess(List<AdItem> list);
    }

    public interface MaterialCallback {
        /**
         * elapsedMillis is 0 for a parameter error and the time spent downloading for a download
         * error.
         */
        void onError(AdError adError, long elapsedMillis);

        void onSuccess(AdItem adItem);
    }

    public interface StrategyCallback {
        void onFail(int code, String msg);

        void onGet(StrategyInfo strategyInfo);
    }

    public static class MaterialsTask implements Callable {

        private final String tag = "ADMaterialsRequest";

        private MaterialCallback callback;
        private AdItem adItem;

        @Override
        public Object call() {
            return execute();
        }

        public MaterialsTask(AdItem adItem, MaterialCallback materialCallback) {
            this.adItem = adItem;
            this.callback = materialCallback;
        }

        /**
         * Returns 0 when all material is cached or has been downloaded, and 1 on failure. The
         * callback, if set, is invoked exactly once on each path.
         */
        public Integer execute() {
            // Null item, null material, or a null or empty URL list fails at once without touching
            // the cache.
            if (this.adItem == null || this.adItem.getMaterial() == null || this.adItem.getMaterial().getUrls() == null || this.adItem.getMaterial().getUrls().size() == 0) {
                if (this.callback != null) {
                    this.callback.onError(new AdError(105, "load md param null"), 0L);
                }
                return 1;
            }
            long startTime = System.currentTimeMillis();
            // If any URL is missing, every URL is downloaded, including ones already cached.
            if (DiskCache.getInstance().needsDownload(this.adItem.getMaterial())) {
                for (String url : this.adItem.getMaterial().getUrls()) {
                    RequestExecutor requestExecutor = new RequestExecutor(new DownloadRequest(url, DiskCache.getInstance().getFileName(url), this.adItem.getAdId(), null));
                    // Cache state is read before the download so that only newly stored files
                    // raise the DiskCache count. Re-downloading an existing file would otherwise
                    // count it twice.
                    boolean cached = DiskCache.getInstance().isCached(url);
                    try {
                        requestExecutor.download(4);
                        if (!cached) {
                            DiskCache.getInstance().recordFile(url);
                        }
                    } catch (RequestException e) {
                        if (this.callback != null) {
                            this.callback.onError(new AdError(105, e.getMsg()), System.currentTimeMillis() - startTime);
                        }
                        // The first failed download ends the task, and later URLs are not
                        // attempted.
                        return 1;
                    }
                }
                if (this.callback != null) {
                    this.callback.onSuccess(this.adItem);
                }
                return 0;
            }
            // Everything is already cached, so success is reported without any network request.
            if (this.callback != null) {
                this.callback.onSuccess(this.adItem);
            }
            return 0;
        }
    }

    public static class StrategyTask implements Callable {

        private final String tag = "StrategyRequest";

        private HttpRequest request;
        private StrategyCallback callback;

        @Override
        public Object call() {
            return execute();
        }

        public StrategyTask(String mediaId, StrategyCallback strategyCallback) {
            this.callback = strategyCallback;
            HashMap<String, String> map = new HashMap<>();
            map.put("mediaId", mediaId);
            this.request = new HttpRequest(2, ApiConfig.STRATEGY_URL, map, null, new StrategyParser());
        }

        public StrategyInfo execute() {
            RequestExecutor requestExecutor = new RequestExecutor(this.request);
            StrategyInfo strategyInfo = null;
            try {
                strategyInfo = (StrategyInfo) requestExecutor.execute();
                if (this.callback != null) {
                    this.callback.onGet(strategyInfo);
                }
            } catch (RequestException e) {
                if (this.callback != null) {
                    this.callback.onFail(e.getCode(), e.getMsg());
                }
            }
            // Null when the request failed, after onFail has been called.
            return strategyInfo;
        }
    }
}
