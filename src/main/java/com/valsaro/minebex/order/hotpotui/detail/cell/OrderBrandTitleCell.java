package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderBrandTitleCell": each getter reads one named entry of the cell's fields.
 */
public class OrderBrandTitleCell extends ItemCell<Object> {

    public OrderBrandTitleCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getLeftTextColor() {
        return getStringValueFromFields("left_text_color");
    }
}
