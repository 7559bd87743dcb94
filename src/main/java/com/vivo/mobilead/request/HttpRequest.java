/*
 * Plain holder of one request's settings; the fields are final and package-private so
 * RequestExecutor, in the same package, reads them directly.
 */
package com.vivo.mobilead.request;

import com.vivo.mobilead.parser.Parser;

import java.util.HashMap;

/**
 * One request to the ad server; method 2 posts the params as a form, any other method is a GET.
 */
public class HttpRequest {

    final int method;
    final String url;
    final HashMap<String, String> params;
    final HashMap<String, String> headers;
    final Parser parser;

    /**
     * params may be null for a GET but must be set when method is 2, since the form is built from
     * it; parser may be null only for downloads.
     */
    public HttpRequest(int method, String url, HashMap<String, String> params, HashMap<String, String> headers, Parser parser) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.parser = parser;
    }
}
