/*
 * Null-tolerant helpers for reading Gson JsonObjects. The typed getters fall back to "" or false,
 * and the emptiness checks treat null as empty. The map helpers copy entries without converting
 * their JsonElement values.
 */
package com.valsaro.minebex.hbhotplugui.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonUtils {

    public static String getString(JsonObject object, String key) {
        // Only a primitive is read, so an absent key, a JSON null, an object or an array gives "".
        if (object != null && object.get(key) != null && object.get(key).isJsonPrimitive()) {
            return object.get(key).getAsString();
        }
        return "";
    }

    public static boolean getBoolean(JsonObject object, String key) {
        if (object != null && object.get(key) != null && object.get(key).isJsonPrimitive()) {
            return object.get(key).getAsBoolean();
        }
        return false;
    }

    /**
     * jsonObject的属性转化为map，且不解析其中的值
     */
    public static Map<String, Object> toMap(JsonObject jsonObject) {
        // For example, {"a":1,"b":{"c":2}} yields a mapped to a JsonPrimitive and b mapped to a
        // JsonObject, not an Integer and a nested Map. A null input yields an empty map.
        Map<String, Object> map = new HashMap<>();
        if (jsonObject != null) {
            Iterator<Map.Entry<String, JsonElement>> iter = jsonObject.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, JsonElement> entry = iter.next();
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    public static <T> T fromJson3(JsonObject jsonObject, Class<T> clazz) {
        if (jsonObject == null) {
            return null;
        }
        // A new Gson instance is created on each call, and a null input returns null instead of
        // reaching Gson.
        Gson gson = new Gson();
        return gson.fromJson(jsonObject, clazz);
    }

    public static boolean isEmpty(JsonObject jsonObject) {
        return jsonObject == null || jsonObject.size() <= 0;
    }

    public static boolean hasKey(JsonObject jsonObject, String key) {
        return !isEmpty(jsonObject) && jsonObject.has(key);
    }

    public static Map<String, Object> getNestedMap(JsonObject jsonObject, String key) {
        Map<String, Object> map = new HashMap<>();
        // The key must hold a JSON object. A missing key or any other type gives an empty map,
        // never null.
        if (jsonObject != null && jsonObject.has(key) && jsonObject.get(key).isJsonObject()) {
            Iterator<Map.Entry<String, JsonElement>> iter = jsonObject.getAsJsonObject(key).entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, JsonElement> entry = iter.next();
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }
}
