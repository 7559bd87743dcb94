/*
 * Reads data.positionId from a strategy response; a missing data object or field throws
 * JSONException, which Parser reports as code -1.
 */
package com.vivo.mobilead.parser;

import com.vivo.mobilead.model.StrategyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class StrategyParser extends Parser {

    @Override
    protected Object parseData(JSONObject json) throws JSONException {
        return new StrategyInfo(json.getJSONObject("data").getString("positionId"));
    }
}
