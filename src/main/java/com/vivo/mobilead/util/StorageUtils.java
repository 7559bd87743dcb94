/*
 * Locates the ad folders under the app's files directory through one static Context; getCacheDir
 * and getDataDir only build the paths, and init creates the folders.
 */
package com.vivo.mobilead.util;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /** The application Context, given by VivoAd.init. */
    public static Context context = null;

    public static String getCacheDir() {
        // Throws NullPointerException until context is set.
        return new File(context.getFilesDir(), "vivo_ad/cache").getAbsolutePath();
    }

    public static String getDataDir() {
        return new File(context.getFilesDir(), "vivo_ad/data").getAbsolutePath();
    }

    public static void init() {
        // mkdirs returns false when the folder already exists, and that result is ignored.
        new File(getCacheDir()).mkdirs();
        new File(getDataDir()).mkdirs();
    }

    /** Deletes the file, or the folder with all that it holds. */
    public static void deleteFile(File file) {
        // listFiles gives null for a plain file or an unreadable folder, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Runs only after the children are gone, since File.delete fails on a folder that is not
        // empty.
        file.delete();
    }
}
