package com.minebex.android.reporter.core.base;

import java.util.Map;

/**
 * Adds or changes fields of every report before it is queued.
 */
public interface ReporterInterceptor {

    void intercept(Map<String, Object> traceMap);
}
