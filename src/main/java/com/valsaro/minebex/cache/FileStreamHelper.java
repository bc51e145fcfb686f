package com.valsaro.minebex.cache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading files and streams.
 */
public class FileStreamHelper {

    /**
     * Reads the whole stream as text in the given encoding, closing it afterwards when close is
     * true.
     */
    public static String readText(InputStream in, String encoding, boolean close) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString(encoding);
        } finally {
            if (close) {
                in.close();
            }
        }
    }
}
