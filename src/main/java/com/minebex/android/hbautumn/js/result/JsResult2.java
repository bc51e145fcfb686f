/*
 * Holds a numeric code and a message as two public fields, both set by the constructor.
 */
package com.minebex.android.hbautumn.js.result;

public class JsResult2 {
    public int code;
    public String message;

    public JsResult2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
