/*
 * Lenient string-to-number parsing that never throws. Empty input and any parse failure both
 * return a fallback, and the stack trace is printed. Input is trimmed before parsing, so " 42 "
 * gives 42.
 */
package com.valsaro.minebex.utils;

import android.text.TextUtils;

public class NumberParser {

    /**
     * 解析字符串为int, 如果字符串为空或者解析失败，则返回默认值defaultValue.
     * @param str 需要解析的字符串
     * @param defaultValue 解析的默认值
     * @return 解析得到int默认值
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        // The emptiness check runs on the untrimmed string. So "  " passes it, trims to "", fails
        // to parse and returns defaultValue.
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            // Values outside the int range, such as "3000000000", throw and also yield
            // defaultValue.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * 解析字符串为int, 如果字符串为空或者解析失败，返回0
     * @param str 需要解析的字符串
     * @return 解析得到int值，转换失败后默认值为0
     */
    public static int parseIntOrZero(String str) {
        return parseIntOrDefault(str, 0);
    }

    public static float parseFloat(String str) {
        // 0 is also the failure value, so callers cannot tell "0" from "abc".
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            // Float.valueOf also accepts forms such as "1e3", which gives 1000.0.
            return Float.valueOf(str.trim()).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static double parseDouble(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Double.valueOf(str.trim()).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static long parseLong(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            // Out-of-range input such as "9223372036854775808" fails and returns 0.
            return Long.valueOf(str.trim()).longValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
