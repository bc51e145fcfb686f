package com.valsaro.beishop.home.home;

import com.valsaro.beishop.home.home.model.HomeProductModel;

import java.util.List;

/**
 * Carries the first page of one time slot's products to the list that shows that slot.
 */
public class HomeRefreshEvent {

    public final List<HomeProductModel> productList;
    public final int timeSlotId;

    public HomeRefreshEvent(List<HomeProductModel> productList, int timeSlotId) {
        this.productList = productList;
        this.timeSlotId = timeSlotId;
    }
}
