/*
 * Immutable pairing of an ad id with its MaterialInfo, built by AdListParser from each entry of
 * the server's data array.
 */
package com.vivo.ad.model;

public class AdItem {

    private final String adId;
    private final MaterialInfo material;

    public AdItem(String adId, MaterialInfo material) {
        this.adId = adId;
        this.material = material;
    }

    public String getAdId() {
        return adId;
    }

    public MaterialInfo getMaterial() {
        return material;
    }
}
