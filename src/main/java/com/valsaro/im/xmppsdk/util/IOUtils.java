package com.valsaro.im.xmppsdk.util;

import java.io.Closeable;

public final class IOUtils {

    private IOUtils() {
    }

    /**
     * Closes the stream, if any, ignoring errors.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
