/*
 * Process-wide singleton that reads and writes long values in a private SharedPreferences file.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.util.StorageUtils;

public class SpManager {

    private static SpManager instance = null;

    public static synchronized SpManager getInstance() {
        if (instance == null) {
            instance = new SpManager();
        }
        return instance;
    }

    /**
     * Fetched again on every call from StorageUtils.context, so that field must be set before any
     * get or put.
     */
    private SharedPreferences prefs() {
        return StorageUtils.context.getSharedPreferences("vivo_ad", Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply writes to disk in the background, but a getLong right after already sees the new
        // value.
        prefs().edit().putLong(key, value).apply();
    }
}
