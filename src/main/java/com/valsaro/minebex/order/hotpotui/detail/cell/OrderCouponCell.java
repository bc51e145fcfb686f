package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderCouponCell": each getter reads one named entry of the cell's fields.
 */
public class OrderCouponCell extends ItemCell<Object> {

    public OrderCouponCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getTipIcon() {
        return getStringValueFromFields("tip_icon");
    }

    public String getTipText() {
        return getStringValueFromFields("tip_text");
    }

    public String getRightText() {
        return getStringValueFromFields("right_text");
    }
}
