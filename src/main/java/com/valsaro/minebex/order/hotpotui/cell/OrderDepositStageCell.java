package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Deposit stage row of a pre-sale order: left and right texts, colours, and whether the pointer triangle shows.
 */
public class OrderDepositStageCell extends ItemCell<Object> {

    public OrderDepositStageCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getBgColor() {
        return getStringValueFromFields("bg_color");
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getRightText() {
        return getStringValueFromFields("right_text");
    }

    public boolean getHasTriangle() {
        return getBooleanValueFromFields("has_triangle");
    }
}
