package com.valsaro.minebex.weex.adapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the engine's state notes (current page, bundle, ...) so a crash report can carry them;
 * a later note under the same key replaces the earlier one.
 */
public class BBCrashInfoReporter {

    private final Map<String, String> mCrashInfo = new LinkedHashMap<>();

    public synchronized void addCrashInfo(String key, String value) {
        mCrashInfo.put(key, value);
    }

    public synchronized Map<String, String> getCrashInfo() {
        return new LinkedHashMap<>(mCrashInfo);
    }
}
