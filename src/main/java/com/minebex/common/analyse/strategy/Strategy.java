package com.minebex.common.analyse.strategy;

import com.minebex.common.analyse.bean.Event;

/** Says whether a recorded event is reported; every strategy must agree. */
public interface Strategy {
    boolean shouldReport(Event event);
}
