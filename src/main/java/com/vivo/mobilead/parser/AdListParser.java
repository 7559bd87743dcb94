/*
 * Turns the ad list response into a List of AdItem, one for each entry of data, keeping both the
 * server's order and each entry's material URLs.
 */
package com.vivo.mobilead.parser;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.MaterialInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdListParser extends Parser {

    @Override
    protected Object parseData(JSONObject json) throws JSONException {
        JSONArray data = json.getJSONArray("data");
        List<AdItem> ads = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            // Each entry needs adId and a materials array of strings, so
            // {"adId":"x","materials":["u1","u2"]} yields AdItem x with URLs [u1, u2]. A missing
            // key throws JSONException, which Parser reports as code -1, and an empty data array
            // gives an empty list.
            JSONObject ad = data.getJSONObject(i);
            JSONArray materials = ad.getJSONArray("materials");
            List<String> urls = new ArrayList<>();
            for (int j = 0; j < materials.length(); j++) {
                urls.add(materials.getString(j));
            }
            ads.add(new AdItem(ad.getString("adId"), new MaterialInfo(urls)));
        }
        return ads;
    }
}
