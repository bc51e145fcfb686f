/*
 * Stand-in for the GeYan one-tap sign-in SDK (com.g.gysdk): a result with a code and a message.
 * The SDK is not part of this build: nobody is ever signed in through it, and pre-login always
 * fails.
 */
package com.g.gysdk;

public class GYResponse {

    private final int code;
    private final String msg;

    public GYResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
