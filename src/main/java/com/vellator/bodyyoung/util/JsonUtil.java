/*
 * Parses JSON into the given class with one shared Gson. Malformed JSON returns null instead of
 * throwing, and so do null or empty input.
 */
package com.vellator.bodyyoung.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtil {
    private static final Gson gson = new Gson();

    /**
     * 解析服务器返回的 json，解析不了时返回 null
     */
    public static <T> T parseData(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
