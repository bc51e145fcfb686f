package com.valsaro.minebex.upload.exception;

/**
 * The file to upload could not be read as the upload needs it.
 */
public class UpYunException extends Exception {
    public UpYunException(String message) {
        super(message);
    }
}
