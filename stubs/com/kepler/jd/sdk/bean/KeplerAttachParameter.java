/*
 * Stand-in for JD's Kepler SDK: extra parameters attached to a JD page request. The SDK and the
 * JD app are not part of this build: opening a JD page reports that the JD app is missing, so the
 * app falls back to its own web page.
 */
package com.kepler.jd.sdk.bean;

import java.util.HashMap;
import java.util.Map;

public class KeplerAttachParameter {

    private final Map<String, String> params = new HashMap<>();

    public void putKeplerAttachParameter(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
