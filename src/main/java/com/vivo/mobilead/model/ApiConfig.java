/*
 * Ad server endpoints on one host: AD_URL for the ad list and STRATEGY_URL for a media id's
 * strategy.
 */
package com.vivo.mobilead.model;

public class ApiConfig {

    private static final String HOST = "http://adsdk.ad-server.example:9448";

    public static final String AD_URL = HOST + "/ad/list";
    public static final String STRATEGY_URL = HOST + "/ad/strategy";
}
