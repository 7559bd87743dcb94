/*
 * Download job for one ad material, carrying the target file name and the ad id that appears in
 * the saved log line.
 */
package com.vivo.mobilead.request;

import java.util.HashMap;

/**
 * A GET whose body is saved as fileName in StorageUtils.getCacheDir().
 */
public class DownloadRequest extends HttpRequest {

    final String fileName;
    final String adId;

    public DownloadRequest(String url, String fileName, String adId, HashMap<String, String> headers) {
        // Method 0 means a GET with no params, and the null parser means this request goes through
        // download, not execute.
        super(0, url, null, headers, null);
        this.fileName = fileName;
        this.adId = adId;
    }
}
