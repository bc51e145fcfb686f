package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderHeaderCell": each getter reads one named entry of the cell's fields.
 */
public class OrderHeaderCell extends ItemCell<Object> {

    public OrderHeaderCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getOrderTime() {
        return getStringValueFromFields("order_time");
    }
}
