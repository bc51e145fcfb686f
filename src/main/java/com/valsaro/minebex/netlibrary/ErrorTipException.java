package com.valsaro.minebex.netlibrary;

/**
 * A network failure whose message is meant to be shown to the user as is. mResposeCode holds the
 * HTTP status when the failure came from a response.
 */
public class ErrorTipException extends Exception {

    public int mResposeCode;

    public ErrorTipException(String message) {
        super(message);
    }

    public ErrorTipException(String message, Throwable cause) {
        super(message, cause);
    }
}
