package com.valsaro.beishop.home.detail.model;

import java.util.Map;

/**
 * Posted when the picture-text part of the product page comes into view, with the event
 * parameters the pager reports with it.
 */
public class PdtDetailPageTabStartEvent {

    public Map<String, Object> map;

    public PdtDetailPageTabStartEvent(Map<String, Object> map) {
        this.map = map;
    }
}
