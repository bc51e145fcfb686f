package com.valsaro.minebex.utils;

/** JSON text to objects, as JsonUtils does (null when the text cannot be read as cls). */
public class GsonUtils {

    public static <T> T fromJson(String json, Class<T> cls) {
        return JsonUtils.fromJson(json, cls);
    }
}
