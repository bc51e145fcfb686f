package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order list header: shop title and icon (size in half-dp units), time, status and the right arrow.
 */
public class OrderHeaderNewCell extends ItemCell<Object> {

    public OrderHeaderNewCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getTime() {
        return getStringValueFromFields("time");
    }

    public String getOrderStatus() {
        return getStringValueFromFields("order_status");
    }

    public String getIconUrl() {
        return getStringValueFromFields("icon_url");
    }

    public int getShopIconWidth() {
        return getIntValueFromFields("shop_icon_width");
    }

    public int getShopIconHeight() {
        return getIntValueFromFields("shop_icon_height");
    }

    public boolean hideRightArrow() {
        return getBooleanValueFromFields("hide_right_arrow");
    }

    public String getRightArrowUrl() {
        return getStringValueFromFields("right_arrow_url");
    }
}
