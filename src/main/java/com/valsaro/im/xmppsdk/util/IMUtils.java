package com.valsaro.im.xmppsdk.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Small chat helpers: the device clock corrected by the server's offset, and strings as streams.
 */
public final class IMUtils {
    /** Server time minus device time, in seconds. */
    private static volatile long timeOff;

    private IMUtils() {
    }

    /**
     * @param seconds server time minus device time
     */
    public static void setTimeOff(long seconds) {
        timeOff = seconds;
    }

    /**
     * The current time in milliseconds, by the server's clock when its offset is known.
     */
    public static long getDeviceTime() {
        return System.currentTimeMillis() + timeOff * 1000L;
    }

    /**
     * @return the string's bytes in the charset (UTF-8 when the name is unknown) as a stream
     */
    public static InputStream StringToInputStream(String text, String charset) {
        Charset cs;
        try {
            cs = Charset.forName(charset);
        } catch (Exception e) {
            cs = Charset.forName("UTF-8");
        }
        return new ByteArrayInputStream((text == null ? "" : text).getBytes(cs));
    }
}
