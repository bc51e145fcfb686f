package com.minebex.android.hbrouter.util;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

/** Gson conversions used by the router and its callers. */
public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(JsonReader reader, Class<T> clazz) {
        return GSON.fromJson(reader, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
