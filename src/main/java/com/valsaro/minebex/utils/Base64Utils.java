package com.valsaro.minebex.utils;

import android.util.Base64;

/** Base64 without line breaks (RFC 4648 alphabet, with padding). */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** The bytes of text; line breaks and spaces in it are skipped. Throws on bad Base64. */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
