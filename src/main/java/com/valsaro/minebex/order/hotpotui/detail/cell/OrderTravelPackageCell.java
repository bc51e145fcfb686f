package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderTravelPackageCell": each getter reads one named entry of the cell's fields.
 */
public class OrderTravelPackageCell extends ItemCell<Object> {

    public OrderTravelPackageCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitleText() {
        return getStringValueFromFields("title_text");
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getRightText() {
        return getStringValueFromFields("right_text");
    }

    public String getRow3Text() {
        return getStringValueFromFields("row3_text");
    }

    public String getRow4RightText() {
        return getStringValueFromFields("row4_right_text");
    }

    public String getRow4LeftText() {
        return getStringValueFromFields("row4_left_text");
    }
}
