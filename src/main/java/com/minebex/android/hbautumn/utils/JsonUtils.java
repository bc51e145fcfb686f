/*
 * JSON conversion helpers built on one lazily created Gson instance with HTML escaping disabled,
 * plus fastjson for parsing into Map<String, Object>. Gson handles object-to-JSON and JSON-to-type
 * work, while maps are made by turning the input into JSON text and parsing that with fastjson.
 * toMap, fromJsonElement and fromJson2 print failures and return an empty map or null instead of
 * throwing.
 */
package com.minebex.android.hbautumn.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * Created on first use by getGson or the inline null checks; disabling HTML escaping keeps
     * characters such as < and & literal in the output instead of unicode escapes.
     */
    private static Gson gson;

    private static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }
        return gson;
    }

    /**
     * With a non-empty key the list is wrapped as {mapKey: [...]} and that object is parsed, so
     * key "items" gives a map with the single entry "items". Otherwise the array's JSON text is
     * passed to toMap.
     */
    public static Map toMapList(List dataList, String mapKey) {
        if (gson == null) {
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }
        JsonArray jsonArray = gson.toJsonTree(dataList, new TypeToken<List>() {
        }.getType()).getAsJsonArray();
        if (!TextUtils.isEmpty(mapKey)) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.add(mapKey, jsonArray);
            return JSON.parseObject(jsonObject.toString(), new TypeReference<Map<String, Object>>() {
            }.getType());
        }
        return toMap(getGson().toJson(jsonArray));
    }

    /**
     * A Map input is returned as the same instance, not copied; null input and any parse failure
     * both give an empty HashMap.
     */
    public static Map toMap(Object object) {
        Map map = new HashMap<String, Object>();
        if (object == null) {
            return map;
        }
        if (object instanceof Map) {
            return (Map) object;
        }
        try {
            String jsonString = "";
            if (object instanceof String) {
                jsonString = (String) object;
            } else if (object instanceof JSONObject) {
                jsonString = object.toString();
            } else {
                jsonString = getGson().toJson(object);
            }
            map = JSON.parseObject(jsonString, new TypeReference<Map<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Returns null when Gson throws anything, including Errors, which are dropped without
     * printing.
     */
    public static <T> T fromJsonElement(JsonElement jsonElement, Type type) {
        try {
            if (gson == null) {
                gson = new GsonBuilder().disableHtmlEscaping().create();
            }
            return gson.fromJson(jsonElement, type);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // other errors are swallowed silently
        }
        return null;
    }

    public static <T> T fromJson2(String json, Class<T> clazz) {
        try {
            if (gson == null) {
                gson = new GsonBuilder().disableHtmlEscaping().create();
            }
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // other errors are swallowed silently
        }
        return null;
    }

    public static String toJson2(Object object) {
        if (gson == null) {
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }
        return gson.toJson(object);
    }

}
