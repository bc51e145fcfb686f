/*
 * Stand-in for the GeYan one-tap sign-in SDK (com.g.gysdk): the result callback. The SDK is not
 * part of this build: nobody is ever signed in through it, and pre-login always fails.
 */
package com.g.gysdk;

public interface GyCallBack {
    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
