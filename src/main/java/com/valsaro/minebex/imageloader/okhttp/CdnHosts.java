package com.valsaro.minebex.imageloader.okhttp;

/**
 * The pair of image CDN hosts that stand in for each other (chosen once at start), and how the
 * image client treats failures and TLS.
 */
public class CdnHosts {

    public static volatile String B1_HOST = "b1.cdn.example";
    public static volatile String B2_HOST = "b2.cdn.example";

    /** Whether failures with an HTTP status count toward switching the CDN, not only no-answer ones. */
    public static volatile boolean countAllErrors = false;

    /** Debug builds build the image client's TLS context themselves. */
    public static volatile boolean trustAllEnabled = false;

    private static volatile boolean debug = false;

    public static void setHosts(String b1Host, String b2Host) {
        B1_HOST = b1Host;
        B2_HOST = b2Host;
    }

    public static void setCheckResponseCode(boolean check) {
        countAllErrors = check;
    }

    public static void setDebug(boolean on) {
        debug = on;
        trustAllEnabled = on;
    }

    /** Release builds keep OkHttp's own TLS setup untouched. */
    public static boolean isStrictTls() {
        return !debug;
    }
}
