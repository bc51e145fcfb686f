package com.valsaro.minebex.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

/**
 * Turns a received payload into its text: gzip-compressed bytes are unpacked first.
 */
public final class ContentUtils {

    private ContentUtils() {
    }

    /**
     * @return the payload as UTF-8 text, unpacked when it is gzip data
     */
    public static String toContent(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        if (data.length > 2 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
            try {
                GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
                ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
                byte[] buffer = new byte[4096];
                int n;
                try {
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                return new String(out.toByteArray(), Charset.forName("UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new String(data, Charset.forName("UTF-8"));
    }
}
