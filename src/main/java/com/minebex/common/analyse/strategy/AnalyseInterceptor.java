package com.minebex.common.analyse.strategy;

import java.util.Map;

/** Adds the common values (device, user, version, ...) to every event's values. */
public interface AnalyseInterceptor {
    void intercept(Map<String, Object> params);
}
