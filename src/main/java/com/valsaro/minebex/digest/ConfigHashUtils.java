package com.valsaro.minebex.digest;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * The version stamp of a configuration text, so a changed configuration is noticed.
 */
public final class ConfigHashUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private ConfigHashUtils() {
    }

    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits; "" for null.
     */
    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
