package com.valsaro.minebex.utils;

import com.google.gson.Gson;
import com.valsaro.minebex.analyse.ErrorTracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects named values of an unexpected state and reports them together, as one JSON message,
 * through the ErrorTracker.
 */
public class ParamReporter {

    private static final String TAG = "ParamReporter";

    private final Map<String, Object> params = new LinkedHashMap<>();

    public static ParamReporter create() {
        return new ParamReporter();
    }

    public ParamReporter put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public void report() {
        ErrorTracker.getInstance().report(TAG, new Gson().toJson(params));
    }
}
