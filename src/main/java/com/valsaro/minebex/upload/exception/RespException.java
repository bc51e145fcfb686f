package com.valsaro.minebex.upload.exception;

/**
 * The upload server answered with an HTTP error status.
 */
public class RespException extends Exception {
    private final int code;

    public RespException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * The HTTP status, e.g. 503.
     */
    public int code() {
        return code;
    }
}
