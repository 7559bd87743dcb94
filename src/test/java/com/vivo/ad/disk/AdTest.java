/*
 * Tests the interstitial ad flow and its disk cache on Robolectric against the stub server. A
 * level event fetches and shows an ad, materials are cached under the MD5 of their URL, the cache
 * keeps at most 100 files, and the data folder is cleared every five days. The AdRequests tasks
 * are also run directly to check their error callbacks. setUp relaunches the app, waits for
 * leftover background work, forgets the DiskCache singleton and empties the cache folder, so every
 * test starts from the same state.
 */
package com.vivo.ad.disk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.Melvalia.UMeng_SDK;
import com.sun.net.httpserver.HttpServer;
import com.szgd.Runningzombies.egame.Start;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.MaterialInfo;
import com.vivo.mobilead.manager.SpManager;
import com.vivo.mobilead.model.StrategyInfo;
import com.vivo.mobilead.request.AdRequests;
import com.vivo.mobilead.util.HashUtils;
import com.vivo.mobilead.util.StorageUtils;
import com.vivo.mobilead.util.ThreadUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

    private static final String MATERIALS = "http://adsdk.ad-server.example:9448/material/interstitial/";
    private static HttpServer server;
    private File cache;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(new File("stubs/server/materials"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void setUp() throws Exception {
        Start.launch();
        // Work queued by start-up or by the previous test must finish before the folder is
        // emptied, or it could write into the folder afterwards.
        drain();
        forgetDiskCache();
        cache = new File(StorageUtils.getCacheDir());
        StorageUtils.deleteFile(cache);
        cache.mkdirs();
    }

    // DiskCache keeps its folder for the process; each test has an application of its own.
    private static void forgetDiskCache() throws Exception {
        Field instance = DiskCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes the next getInstance build a new DiskCache for this
        // test's application.
        instance.set(null, null);
    }

    // Waits for the tasks given to ThreadUtils, and for those that they give.
    private static void drain() throws InterruptedException {
        // A latch task queued behind the single worker runs only after every earlier task, so one
        // round waits for those tasks and the second round waits for what they queued; each wait
        // gives up after 30 seconds.
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            ThreadUtils.execute(done::countDown);
            done.await(30, TimeUnit.SECONDS);
        }
    }

    private static int count(String tag) {
        return ShadowLog.getLogsForTag(tag).size();
    }

    @Test
    public void interstitialAfterALevelCachesItsMaterials() throws Exception {
        UMeng_SDK.FinishLevel("3");
        drain();
        // FinishLevel leads to an interstitial being shown, and both of its material files are
        // saved in the cache under the MD5 of their URL.
        assertEquals("interstitial shown: interstitial-ad", ShadowLog.getLogsForTag("VivoAd").get(0).msg);
        assertTrue(new File(cache, HashUtils.hash(MATERIALS + "ad.png")).isFile());
        assertTrue(new File(cache, HashUtils.hash(MATERIALS + "icon.png")).isFile());
        int downloads = count("RequestExecutor");
        UMeng_SDK.FailLevel("3");
        drain();
        assertEquals(2, count("VivoAd"));
        // A second level event shows the ad again without a download; RequestExecutor logs one
        // line for each saved file, so an unchanged count means nothing was fetched.
        assertEquals(downloads, count("RequestExecutor"));
    }

    @Test
    public void oldestFileGoesPastTheLimit() throws Exception {
        for (int i = 0; i <= 100; i++) {
            File file = new File(cache, "f" + i);
            file.createNewFile();
            // Modification times rise with the index, so f0 is the oldest of the 101 files.
            file.setLastModified(1_000_000_000L + i * 1000L);
        }
        DiskCache.getInstance();
        drain();
        // Creating DiskCache trims the folder to 100 files by dropping the oldest, and recording
        // one more file then drops the next oldest, f1.
        assertFalse(new File(cache, "f0").exists());
        assertEquals(100, cache.list().length);
        new File(cache, HashUtils.hash("new")).createNewFile();
        DiskCache.getInstance().recordFile("new");
        drain();
        assertFalse(new File(cache, "f1").exists());
        assertTrue(new File(cache, HashUtils.hash("new")).exists());
        assertEquals(100, cache.list().length);
    }

    @Test
    public void needsDownloadWhenAnyUrlIsMissing() throws Exception {
        new File(cache, HashUtils.hash("have")).createNewFile();
        // A download is needed when any URL has no cache file named after its hash, and an empty
        // URL list needs none.
        assertTrue(DiskCache.getInstance().needsDownload(new MaterialInfo(List.of("have", "missing"))));
        assertFalse(DiskCache.getInstance().needsDownload(new MaterialInfo(List.of("have"))));
        assertFalse(DiskCache.getInstance().needsDownload(new MaterialInfo(List.of())));
    }

    @Test
    public void dataFolderIsWipedOnceTheLastClearIsFiveDaysOld() throws Exception {
        long now = System.currentTimeMillis();
        StorageUtils.init();
        File kept = new File(StorageUtils.getDataDir(), "kept");
        kept.createNewFile();
        // At four days after the last clear the data folder is kept, and at five days it is wiped
        // and the clear time is set to now or later.
        SpManager.getInstance().putLong("KEY_LAST_CLEAR_DATA_TIME", now - TimeUnit.DAYS.toMillis(4));
        DiskCache.getInstance();
        drain();
        assertTrue(kept.exists());
        forgetDiskCache();
        SpManager.getInstance().putLong("KEY_LAST_CLEAR_DATA_TIME", now - TimeUnit.DAYS.toMillis(5));
        DiskCache.getInstance();
        drain();
        assertFalse(kept.exists());
        assertTrue(SpManager.getInstance().getLong("KEY_LAST_CLEAR_DATA_TIME", 0L) >= now);
    }

    /**
     * One object serves as all three callback types and keeps the last error code that any of them
     * reports.
     */
    private static class Recorder implements AdRequests.StrategyCallback, AdRequests.AdListCallback, AdRequests.MaterialCallback {
        int code;
        /**
         * Starts at -1, so a recorded 0 shows that the error callback really ran.
         */
        long ms = -1;

        public void onFail(int code, String msg) {
            this.code = code;
        }

        public void onGet(StrategyInfo strategyInfo) {
        }

        public void onError(int code, String msg) {
            this.code = code;
        }

        public void onSuccess(List<AdItem> list) {
        }

        public void onError(AdError adError, long elapsedMillis) {
            code = adError.getErrorCode();
            ms = elapsedMillis;
        }

        public void onSuccess(AdItem adItem) {
        }
    }

    @Test
    public void materialsTaskGivesError105WithoutUrlsOrOnAFailedDownload() {
        Recorder recorder = new Recorder();
        // With no URLs the task returns 1 and reports 105 at once, with 0 ms elapsed.
        assertEquals(1, (int) new AdRequests.MaterialsTask(new AdItem("a", new MaterialInfo(List.of())), recorder).execute());
        assertEquals(105, recorder.code);
        assertEquals(0, recorder.ms);
        recorder = new Recorder();
        AdItem missing = new AdItem("a", new MaterialInfo(List.of(MATERIALS + "missing.png")));
        // A URL the stub lacks also gives 105, and nothing is left recorded as cached for it.
        assertEquals(1, (int) new AdRequests.MaterialsTask(missing, recorder).execute());
        assertEquals(105, recorder.code);
        assertFalse(DiskCache.getInstance().isCached(MATERIALS + "missing.png"));
    }

    @Test
    public void unknownPositionOrMediaIdGivesTheErrorCallbacks() {
        Recorder recorder = new Recorder();
        // For an unknown position or media id the tasks return null and report 4002 and 4001.
        assertNull(new AdRequests.AdTask("nowhere", recorder).execute());
        assertEquals(4002, recorder.code);
        assertNull(new AdRequests.StrategyTask("unknown", recorder).execute());
        assertEquals(4001, recorder.code);
    }
}
