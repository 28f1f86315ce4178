package com.lorlabex.tools;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {

    /**
     * An empty object for null or bad JSON, never null.
     */
    public static JSONObject buildJSONObject(String json) {
        if (json != null) {
            try {
                return new JSONObject(json);
            } catch (JSONException ignored) {
            }
        }
        return new JSONObject();
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
