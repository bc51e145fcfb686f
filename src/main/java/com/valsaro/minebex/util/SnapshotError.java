package com.valsaro.minebex.util;

/**
 * A failure of a snapshot: its code (as the page gets it) and message.
 */
public class SnapshotError {

    public final int code;
    public final String message;

    public SnapshotError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
