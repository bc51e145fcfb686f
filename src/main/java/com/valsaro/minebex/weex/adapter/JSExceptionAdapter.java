package com.valsaro.minebex.weex.adapter;

import com.minebex.log.Logger;

/**
 * Told of script errors in a Weex page; each is written to the app log with its page and place.
 */
public class JSExceptionAdapter {

    private static final String TAG = "WeexJSException";

    public void onJSException(String instanceId, String bundleUrl, String errCode, String function, String exception) {
        Logger.get(TAG).error("instance=" + instanceId + " bundle=" + bundleUrl + " code=" + errCode
                + " function=" + function + " exception=" + exception);
    }
}
