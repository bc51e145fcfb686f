package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderAddressCell": each getter reads one named entry of the cell's fields.
 */
public class OrderAddressCell extends ItemCell<Object> {

    public OrderAddressCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getRightText() {
        return getStringValueFromFields("right_text");
    }

    public String getBottomText() {
        return getStringValueFromFields("bottom_text");
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getAvatar() {
        return getStringValueFromFields("avatar");
    }

    public String getUserText() {
        return getStringValueFromFields("user_text");
    }

    public String getCopyText() {
        return getStringValueFromFields("copy_text");
    }
}
