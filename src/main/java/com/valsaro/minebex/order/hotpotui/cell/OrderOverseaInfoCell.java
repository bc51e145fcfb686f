package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Overseas order notice: background, title, left icon (size in half-dp units) and an optional right button opening a target.
 */
public class OrderOverseaInfoCell extends ItemCell<Object> {

    public OrderOverseaInfoCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getBgColor() {
        return getStringValueFromFields("bg_color");
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getLeftIconUrl() {
        return getStringValueFromFields("left_icon_url");
    }

    public int getLeftIconWidth() {
        return getIntValueFromFields("left_icon_width");
    }

    public int getLeftIconHeight() {
        return getIntValueFromFields("left_icon_height");
    }

    public boolean isHaveRightBotton() {
        return getBooleanValueFromFields("have_right_button");
    }

    public String getRightButtonText() {
        return getStringValueFromFields("right_button_text");
    }

    public String getRightButtonTarget() {
        return getStringValueFromFields("right_button_target");
    }
}
