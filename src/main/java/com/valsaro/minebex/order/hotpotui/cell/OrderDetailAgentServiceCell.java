package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Agent service row of the order detail: a title in its colour and an icon with its size.
 */
public class OrderDetailAgentServiceCell extends ItemCell<Object> {

    public OrderDetailAgentServiceCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getTitleColor() {
        return getStringValueFromFields("title_color");
    }

    public String getIconUrl() {
        return getStringValueFromFields("icon_url");
    }

    public int getIconWidth() {
        return getIntValueFromFields("icon_width");
    }

    public int getIconHeight() {
        return getIntValueFromFields("icon_height");
    }
}
