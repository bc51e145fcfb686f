package com.valsaro.minebex.utils;

import android.util.Base64;

/**
 * Decodes payloads that travel as Base64 text.
 */
public final class DecodeUtils {

    private DecodeUtils() {
    }

    /**
     * @return the bytes the Base64 text stands for; the text's own UTF-8 bytes when it is not
     * Base64
     */
    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        try {
            return Base64.decode(text.trim(), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return text.getBytes(java.nio.charset.Charset.forName("UTF-8"));
        }
    }
}
