package com.minebex.android.reporter.core.base;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The interceptors a report passes through, in the order they were added.
 */
public abstract class ReporterInterceptorChain {

    protected final List<ReporterInterceptor> interceptors = new CopyOnWriteArrayList<>();

    public void addInterceptor(ReporterInterceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
    }

    public abstract void proceed(Map<String, Object> traceMap);
}
