/*
 * Static checks for null or empty lists and maps, and for index ranges. Every failed check logs an
 * error through LogUtils before returning false. requireNonNull throws instead of logging.
 */
package com.valsaro.minebex.marshowlibs;

import com.valsaro.minebex.utils.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * Describe : 一些简单条件断言方法
 */
public class Conditions {

    private static final String TAG = "Conditions";
    /**
     * Prefixed to the message of the exception thrown by requireNonNull.
     */
    private static final String TAG_PREFIX = TAG + ": ";

    /**
     * A null list and an empty list both give false, each with its own log line.
     */
    public static boolean isNotEmpty(List list) {
        if (list == null) {
            LogUtils.e(TAG, "list is null");
            return false;
        }
        if (list.size() == 0 || list.isEmpty()) {
            LogUtils.e(TAG, "list size is zero");
            return false;
        }
        return true;
    }

    public static boolean isEmpty(List list) {
        // Because this delegates, a true result also writes the error log.
        return !isNotEmpty(list);
    }

    public static boolean isNotNull(Object object) {
        if (object == null) {
            LogUtils.e(TAG, "object is null");
            return false;
        }

        return true;
    }

    public static boolean isNull(Object object) {
        // Like isEmpty, this logs whenever it returns true.
        return !isNotNull(object);
    }

    public static boolean isNotEmpty(Map map) {
        if (map == null) {
            LogUtils.e(TAG, "map is null");
            return false;
        }
        if (map.size() == 0 || map.isEmpty()) {
            LogUtils.e(TAG, "map size is zero");
            return false;
        }
        return true;
    }

    public static boolean isEmpty(Map map) {
        return !isNotEmpty(map);
    }

    public static boolean isIndexInRange(int index,int size){
        // The upper bound is exclusive: for size 3, indexes 0 to 2 pass.
        if(index<0||index>=size){
            LogUtils.e(TAG, "index out of bounds");
            return false;
        }
        return true;
    }
    /**
     * The thrown message is "Conditions: " followed by the caller's message; a non-null object is
     * returned as is, so the call can be used inline.
     */
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(TAG_PREFIX + message);
        return obj;
    }
}
