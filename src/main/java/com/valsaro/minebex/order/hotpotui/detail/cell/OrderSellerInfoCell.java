package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Seller info row of the order detail: name and avatar on the left, an optional right area.
 */
public class OrderSellerInfoCell extends ItemCell<Object> {

    public OrderSellerInfoCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getLeftImg() {
        return getStringValueFromFields("left_img");
    }

    public int getRightAreaVisible() {
        return getIntValueFromFields("right_area_visible");
    }

    public String getRightText() {
        return getStringValueFromFields("right_text");
    }

    public String getRightIcon() {
        return getStringValueFromFields("right_icon");
    }
}
