package com.valsaro.minebex.util;

/**
 * Receives an error of a running task: its code and message.
 */
public interface ErrorReport {

    void report(int errorCode, String errorMsg);
}
