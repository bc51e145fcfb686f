package com.minebex.common.analyse.interceptor;

import com.minebex.common.analyse.bean.Event;

/** Decides whether an event is kept: false drops it before any strategy sees it. */
public interface EventInterceptor {
    boolean filter(Event event);
}
