package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderTravelTitleCell": each getter reads one named entry of the cell's fields.
 */
public class OrderTravelTitleCell extends ItemCell<Object> {

    public OrderTravelTitleCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }
}
