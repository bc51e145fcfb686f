package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order list shop row: shop name, source, title colour, order status, shop icon (size in dp) and the arrows; a tap dispatches the cell's action.
 */
public class OrderShopCell extends ItemCell<Object> {

    public OrderShopCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getShopName() {
        return getStringValueFromFields("shop_name");
    }

    public String getSourceDesc() {
        return getStringValueFromFields("source_desc");
    }

    public String getTitleColor() {
        return getStringValueFromFields("title_color");
    }

    public String getOrderStatus() {
        return getStringValueFromFields("order_status");
    }

    public String getShopIconUrl() {
        return getStringValueFromFields("shop_icon_url");
    }

    public int getShopIconWidth() {
        return getIntValueFromFields("shop_icon_width");
    }

    public int getShopIconHeight() {
        return getIntValueFromFields("shop_icon_height");
    }

    public boolean hideArrow() {
        return getBooleanValueFromFields("hide_arrow");
    }

    public boolean hideRightArrow() {
        return getBooleanValueFromFields("hide_right_arrow");
    }

    public String getRightArrowUrl() {
        return getStringValueFromFields("right_arrow_url");
    }
}
