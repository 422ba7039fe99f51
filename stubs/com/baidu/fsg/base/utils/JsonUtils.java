// Stand-in for the Baidu RIM base SDK's JsonUtils, on gson.
package com.baidu.fsg.base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) throws JSONException {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public static String toJson(Object object) {
        return object == null ? null : GSON.toJson(object);
    }
}
