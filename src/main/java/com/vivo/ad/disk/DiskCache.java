/*
 * Keeps a cache of downloaded files, named by a hash of their URL and capped by file count, and
 * deletes the file with the oldest modification time when the count reaches the cap. Constructing
 * the single, lazily built instance starts two background jobs: one wipes the storage data
 * directory at most once per interval, and the other recounts the cache directory and trims it to
 * the cap. Tasks that change the count run through ThreadUtils and synchronize on the instance.
 * Lookups refresh a file's modification time, so recently used files survive eviction longer.
 */
package com.vivo.ad.disk;

import android.text.TextUtils;

import com.vivo.ad.model.MaterialInfo;
import com.vivo.mobilead.manager.SpManager;
import com.vivo.mobilead.util.HashUtils;
import com.vivo.mobilead.util.StorageUtils;
import com.vivo.mobilead.util.ThreadUtils;
import com.vivo.mobilead.util.VADLog;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DiskCache {

    private String cacheDir;

    /**
     * Running total of cached files. countCachedFiles seeds it, recordFile and evictOldestFile
     * adjust it, and nothing recounts it on each write.
     */
    private final AtomicInteger fileCount;
    private final int maxFileCount;
    private static DiskCache instance = null;
    // Interval after which the data directory is wiped
    private static final long CLEAR_INTERVAL_MS = TimeUnit.DAYS.toMillis(5);

    /**
     * Synchronized so that concurrent first callers share one instance. The cap is fixed at 100
     * files.
     */
    public static synchronized DiskCache getInstance() {
        if (instance == null) {
            instance = new DiskCache(StorageUtils.getCacheDir(), 100);
        }
        return instance;
    }

    private DiskCache(String cacheDir, int maxFileCount) {
        this.cacheDir = cacheDir;
        this.maxFileCount = maxFileCount;
        clearExpiredData();
        StorageUtils.init();
        this.fileCount = new AtomicInteger();
        countCachedFiles();
    }

    private void countCachedFiles() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (DiskCache.this) {
                    try {
                        File[] files = new File(DiskCache.this.cacheDir).listFiles();
                        // If listFiles returns null, the count keeps its prior value, which is
                        // zero on first construction.
                        if (files != null) {
                            DiskCache.this.fileCount.set(files.length);
                        }
                        // Each eviction lowers the count by one. With 103 files and a cap of 100,
                        // this loop deletes the three oldest files.
                        while (DiskCache.this.fileCount.get() > DiskCache.this.maxFileCount) {
                            VADLog.d("BaseDiskCache", "before delete, current file num: " + DiskCache.this.fileCount.get());
                            DiskCache.this.evictOldestFile();
                        }
                        VADLog.i("BaseDiskCache", "cachedFiles" + DiskCache.this.fileCount.get());
                    } catch (Exception e) {
                        e.printStackTrace();
                        VADLog.d("BaseDiskCache", "calculateCacheNumAndFillUsageMap failed, e: " + e);
                    }
                }
            }
        });
    }

    public void recordFile(final String url) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (DiskCache.this) {
                    // At the cap, an eviction is queued on another task that waits for this lock.
                    // The count therefore briefly reaches cap plus one before it drops back.
                    if (DiskCache.this.fileCount.get() >= DiskCache.this.maxFileCount) {
                        DiskCache.this.evictOldestAsync();
                    }
                    DiskCache.this.fileCount.addAndGet(1);
                    // Stamps the new file with the current time so it becomes the newest and is
                    // evicted last. This only takes effect if the file already exists when the
                    // task runs.
                    DiskCache.this.updateLastModified(url);
                }
            }
        });
    }

    public boolean isCached(String url) {
        boolean exists = false;
        try {
            // Any exception is swallowed, and the URL is then reported as not cached.
            exists = new File(this.cacheDir, getFileName(url)).exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }

    public void touchIfExists(String url) {
        try {
            if (new File(this.cacheDir, getFileName(url)).exists()) {
                updateLastModified(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateLastModified(String url) {
        long now = System.currentTimeMillis();
        VADLog.d("BaseDiskCache", "url: " + url + " ---update File Last Modified time: " + now);
        File file = new File(this.cacheDir, getFileName(url));
        // Only existing regular files get a new timestamp. A missing path is left alone.
        if (file.isFile() && file.exists()) {
            file.setLastModified(now);
        }
    }

    private void evictOldestAsync() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                DiskCache.this.evictOldestFile();
            }
        });
    }

    // Deletes the least recently modified file; the count is decremented in every case
    private void evictOldestFile() {
        File oldest = null;
        synchronized (this) {
            try {
                File[] files = new File(this.cacheDir).listFiles();
                if (files == null) {
                    return;
                }
                long oldestTime = 0L;
                // Linear scan for the smallest lastModified. A newer or equal candidate is swapped
                // back to the current oldest, so ties keep the first file listed.
                for (File candidate : files) {
                    if (oldest == null) {
                        oldestTime = candidate.lastModified();
                    } else {
                        long time = candidate.lastModified();
                        if (time < oldestTime) {
                            oldestTime = time;
                        } else {
                            candidate = oldest;
                        }
                    }
                    oldest = candidate;
                }
                if (oldest != null) {
                    oldest.delete();
                    VADLog.e("BaseDiskCache", "try to delete file : " + oldest.getName() + " is deleted....");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.fileCount.addAndGet(-1);
            }
        }
    }

    public String getFileName(String url) {
        return HashUtils.hash(url);
    }

    /**
     * Returns true if any URL lacks a cached file, and refreshes the timestamp of each cached URL
     * along the way. Null material or an empty URL list returns false.
     */
    public boolean needsDownload(MaterialInfo materialInfo) {
        boolean missing = false;
        if (materialInfo != null && materialInfo.getUrls() != null && materialInfo.getUrls().size() != 0) {
            for (String url : materialInfo.getUrls()) {
                if (isCached(url)) {
                    touchIfExists(url);
                } else {
                    missing = true;
                }
            }
        }
        return missing;
    }

    private void clearExpiredData() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                long lastClearTime = SpManager.getInstance().getLong("KEY_LAST_CLEAR_DATA_TIME", 0L);
                // A stored time later than now, from a clock moved back, is reset to now. The
                // check below then sees a negative gap and skips the wipe.
                if (lastClearTime > now) {
                    SpManager.getInstance().putLong("KEY_LAST_CLEAR_DATA_TIME", now);
                }
                // With the default of 0 on first run, the gap exceeds five days, so the data
                // directory is deleted and the current time is recorded.
                if (now - lastClearTime >= DiskCache.CLEAR_INTERVAL_MS) {
                    String dataDir = StorageUtils.getDataDir();
                    if (!TextUtils.isEmpty(dataDir)) {
                        StorageUtils.deleteFile(new File(dataDir));
                    }
                    SpManager.getInstance().putLong("KEY_LAST_CLEAR_DATA_TIME", now);
                }
            }
        });
    }
}
