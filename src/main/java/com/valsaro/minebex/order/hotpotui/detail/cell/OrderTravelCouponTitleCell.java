package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderTravelCouponTitleCell": each getter reads one named entry of the cell's fields.
 */
public class OrderTravelCouponTitleCell extends ItemCell<Object> {

    public OrderTravelCouponTitleCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }
}
