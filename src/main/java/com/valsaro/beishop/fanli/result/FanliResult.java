/*
 * Holds the outcome of an operation: a success flag and a message, both public fields.
 */
package com.valsaro.beishop.fanli.result;

public class FanliResult {
    public boolean succeeded;
    public String message;

    public FanliResult(boolean succeeded, String message) {
        this.succeeded = succeeded;
        this.message = message;
    }
}
