package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderStatusCell": each getter reads one named entry of the cell's fields.
 */
public class OrderStatusCell extends ItemCell<Object> {

    public OrderStatusCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getStatusText() {
        return getStringValueFromFields("status_text");
    }

    public String getTime1() {
        return getStringValueFromFields("time1");
    }

    public String getRightImage() {
        return getStringValueFromFields("right_image");
    }
}
