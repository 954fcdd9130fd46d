/*
 * Shares one Gson instance for parsing; a null or empty input returns null.
 */
package com.lorlenix.wygamesdk.utils;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
