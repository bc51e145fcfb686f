/*
 * Carries unread-point data keyed by string as one event; the constructor stores the given map
 * reference itself.
 */
package com.valsaro.beishop.discovery.home.event;

import com.valsaro.beishop.discovery.home.model.UnReadPointListResult;

import java.util.Map;

/**
 * 通知小红点
 */
public class UnReadPointMap {
    public Map<String, UnReadPointListResult.DataBean> dataMap;

    public UnReadPointMap(Map<String, UnReadPointListResult.DataBean> dataMap) {
        this.dataMap = dataMap;
    }
}
