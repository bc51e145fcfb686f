package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderWeChatPromotionCell": each getter reads one named entry of the cell's fields.
 */
public class OrderWeChatPromotionCell extends ItemCell<Object> {

    public OrderWeChatPromotionCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getBtnText() {
        return getStringValueFromFields("btn_text");
    }

    public int getSceneType() {
        return getIntValueFromFields("scene_type");
    }
}
