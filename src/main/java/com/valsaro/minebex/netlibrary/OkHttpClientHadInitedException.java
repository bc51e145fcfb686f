package com.valsaro.minebex.netlibrary;

/**
 * Thrown when a client setting is changed after NetClient has built its OkHttpClient.
 */
public class OkHttpClientHadInitedException extends RuntimeException {

    public OkHttpClientHadInitedException(String message) {
        super(message);
    }
}
