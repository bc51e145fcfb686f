package com.minebex.common.analyse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/** Turns a JSON object's text into event values. */
public final class JsonMapConverter {

    private static final Gson GSON = new Gson();

    private JsonMapConverter() {
    }

    public static Map<String, Object> toMap(String json) {
        Map<String, Object> map = GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
        return map != null ? map : new HashMap<String, Object>();
    }
}
