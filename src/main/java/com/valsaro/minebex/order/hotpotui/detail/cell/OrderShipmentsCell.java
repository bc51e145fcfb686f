package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderShipmentsCell": each getter reads one named entry of the cell's fields.
 */
public class OrderShipmentsCell extends ItemCell<Object> {

    public OrderShipmentsCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTopText() {
        return getStringValueFromFields("top_text");
    }

    public String getBottomText() {
        return getStringValueFromFields("bottom_text");
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getRightIcon() {
        return getStringValueFromFields("right_icon");
    }
}
