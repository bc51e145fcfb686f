package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderAskAllCell": each getter reads one named entry of the cell's fields.
 */
public class OrderAskAllCell extends ItemCell<Object> {

    public OrderAskAllCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftTitle() {
        return getStringValueFromFields("left_title");
    }

    public String getRightTitle() {
        return getStringValueFromFields("right_title");
    }
}
