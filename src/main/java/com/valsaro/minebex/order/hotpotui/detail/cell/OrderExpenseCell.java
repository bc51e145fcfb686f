package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order detail expense row: left icon (size in half-dp units) and text, right text, their colours and the row background.
 */
public class OrderExpenseCell extends ItemCell<Object> {

    public OrderExpenseCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getBgColor() {
        return getStringValueFromFields("bg_color");
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public int getLeftIconWidth() {
        return getIntValueFromFields("left_icon_width");
    }

    public int getLeftIconHeight() {
        return getIntValueFromFields("left_icon_height");
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getLeftTextColor() {
        return getStringValueFromFields("left_text_color");
    }

    public String getRightText() {
        return getStringValueFromFields("right_text");
    }

    public String getRightTextColor() {
        return getStringValueFromFields("right_text_color");
    }
}
