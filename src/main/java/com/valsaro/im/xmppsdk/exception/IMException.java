package com.valsaro.im.xmppsdk.exception;

/**
 * A chat operation that failed; the message is shown to the user.
 */
public class IMException extends Exception {

    public IMException(String message) {
        super(message);
    }

    public IMException(String message, Throwable cause) {
        super(message, cause);
    }
}
