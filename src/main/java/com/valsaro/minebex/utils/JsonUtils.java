package com.valsaro.minebex.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/** JSON to objects and back, through one shared Gson. */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /** json as a T, or null when json is null or not valid for T. */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            LogUtils.w("JsonUtils", "fromJson " + cls + ": " + e.getMessage());
            return null;
        }
    }

    /** json as the given type (from a TypeToken), or null when json is null or not valid. */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            LogUtils.w("JsonUtils", "fromJson " + type + ": " + e.getMessage());
            return null;
        }
    }

    /** A parsed json tree as the given type, or null when it is null or not valid. */
    public static <T> T fromJson(com.google.gson.JsonElement json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            LogUtils.w("JsonUtils", "fromJson " + type + ": " + e.getMessage());
            return null;
        }
    }

    /** Like fromJson, but a malformed json throws (JsonParseException). */
    public static <T> T parseJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** object as JSON written as the given type (from a TypeToken). */
    public static String toJson(Object object, Type type) {
        return GSON.toJson(object, type);
    }

    /** Writes map as JSON to the debug log. */
    public static void logMap(Map<?, ?> map) {
        LogUtils.d("JsonUtils", GSON.toJson(map));
    }
}
