package com.valsaro.beishop.fanli.home.event;

import com.valsaro.beishop.fanli.home.model.FanliHomeModel;

/**
 * Posted when the rebate home page reloads with an unchanged tab list: model is the new first
 * page, shown directly by the tab it belongs to while the other tabs reload their own.
 */
public class HomeDataUpdateEvent {
    public FanliHomeModel model;

    public HomeDataUpdateEvent(FanliHomeModel model) {
        this.model = model;
    }
}
