package com.valsaro.minebex.upload.exception;

/**
 * The upload was cancelled.
 */
public class CanceledException extends Exception {
    public CanceledException(String message) {
        super(message);
    }
}
