/*
 * Runs one HttpRequest over HttpURLConnection. execute collects the whole body in memory and
 * passes it to the request's Parser, while download streams the body into a cache file and retries
 * on failure. Both go through send, which sets headers, posts the form for method 2, rejects any
 * status but 200 and copies the body to the stream it is given. Every failure reaches the caller
 * as a RequestException, so callers handle a single type.
 */
package com.vivo.mobilead.request;

import com.vivo.mobilead.util.StorageUtils;
import com.vivo.mobilead.util.VADLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class RequestExecutor {

    private static final String TAG = "RequestExecutor";
    /**
     * Used for both the connect timeout and the read timeout, so a stalled server fails a try
     * after about 10 seconds in either phase.
     */
    private static final int TIMEOUT_MS = 10000;

    private final HttpRequest request;

    public RequestExecutor(HttpRequest request) {
        this.request = request;
    }

    /** Sends the request and returns its body as the request's parser reads it. */
    public Object execute() throws RequestException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        send(body);
        // The body is decoded as UTF-8, and the request must have a parser, which a
        // DownloadRequest lacks.
        return request.parser.parse(new String(body.toByteArray(), StandardCharsets.UTF_8));
    }

    /** Saves the body in the cache folder, trying up to the given number of times. */
    public void download(int tries) throws RequestException {
        // Only a DownloadRequest can be downloaded; any other request throws ClassCastException
        // here.
        DownloadRequest download = (DownloadRequest) request;
        File file = new File(StorageUtils.getCacheDir(), download.fileName);
        // With tries at zero or less the loop never runs, and this code -1 error is thrown.
        RequestException last = new RequestException(-1, "no try");
        for (int i = 0; i < tries; i++) {
            // Opening the stream truncates the file, so each try starts empty, and the stream is
            // closed before either catch runs.
            try (OutputStream out = new FileOutputStream(file)) {
                send(out);
                VADLog.d(TAG, "ad " + download.adId + " saved " + download.url + " as " + file.getName());
                return;
            } catch (IOException e) {
                last = new RequestException(-1, String.valueOf(e));
            } catch (RequestException e) {
                last = e;
            }
            // Deletes what a failed try wrote, so no partial file stays behind after a failure.
            file.delete();
        }
        // Only the last try's error reaches the caller; errors from earlier tries are dropped.
        throw last;
    }

    private void send(OutputStream out) throws RequestException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Headers are set before any body is written, because a connection takes no more
            // headers once its output has started.
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.method == 2) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> param : request.params.entrySet()) {
                    // Builds the form from params in HashMap order, with keys and values encoded
                    // as UTF-8, so {a="x y", b="1"} gives a=x+y&b=1 or the same pairs in the other
                    // order. params must not be null here.
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Writing the body opens the connection, and getResponseCode then finishes the
                // request and waits for the reply.
                conn.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            // Any status but 200, 204 included, fails with the status as the code.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new RequestException(status, "http status " + status + " for " + request.url);
            }
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks, so a large material never sits in memory whole; for
                // execute the target is an in-memory buffer anyway.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            // Connection, timeout and read errors all become code -1 with the exception text,
            // while a RequestException from the status check passes through unchanged.
            throw new RequestException(-1, String.valueOf(e));
        } finally {
            // Runs on success and on failure alike, so the connection is released after every
            // send.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
