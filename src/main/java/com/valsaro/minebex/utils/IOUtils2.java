package com.valsaro.minebex.utils;

import java.io.Closeable;
import java.io.IOException;

/** Closing streams where a failure to close changes nothing for the caller. */
public class IOUtils2 {

    /** Closes c if not null; an IOException on close is ignored. */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
            // Nothing was to be written after close; the stream is dropped either way.
        }
    }
}
