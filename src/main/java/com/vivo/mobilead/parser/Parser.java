/*
 * Base of the response parsers: RequestExecutor.execute hands it the body text, and each subclass
 * only supplies parseData for the data part.
 */
package com.vivo.mobilead.parser;

import com.vivo.mobilead.request.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the ad server's JSON body: a non-zero "code" is a RequestException, else "data" is parsed.
 */
public abstract class Parser {

    public Object parse(String body) throws RequestException {
        try {
            JSONObject json = new JSONObject(body);
            // A body with no code reads as -1 and so fails like any other non-zero code.
            int code = json.optInt("code", -1);
            if (code != 0) {
                throw new RequestException(code, json.optString("msg"));
            }
            return parseData(json);
        } catch (JSONException e) {
            // Malformed JSON and a JSONException from parseData, such as a missing field, both end
            // here as code -1.
            throw new RequestException(-1, "bad response: " + e.getMessage());
        }
    }

    protected abstract Object parseData(JSONObject json) throws JSONException;
}
