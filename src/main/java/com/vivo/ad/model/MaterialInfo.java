/*
 * Holds an ad's material URLs; the list is stored as given, so changes the caller makes to it show
 * through.
 */
package com.vivo.ad.model;

import java.util.List;

public class MaterialInfo {

    private final List<String> urls;

    public MaterialInfo(List<String> urls) {
        this.urls = urls;
    }

    public List<String> getUrls() {
        return urls;
    }
}
