package com.valsaro.minebex.analyse;

import android.text.TextUtils;

import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.strategy.Strategy;

/** Reports well-formed events: a type and its values. */
public class DefaultStrategy implements Strategy {

    @Override
    public boolean shouldReport(Event event) {
        return event != null && !TextUtils.isEmpty(event.getEventType()) && event.getKv() != null;
    }
}
