package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.model.IconPromotion;

/**
 * Order detail safe-to-buy row: left icon and text, right arrow icon; a tap dispatches the cell's action.
 */
public class OrderSafeToBuyCell extends ItemCell<Object> {

    public OrderSafeToBuyCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    /**
     * The "left_icon" object (url and size); null when it is missing.
     */
    public IconPromotion getLeftIcon() {
        JsonObject icon = getJsonObjectFromFields("left_icon");
        return icon == null ? null : new Gson().fromJson(icon, IconPromotion.class);
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getRightIcon() {
        return getStringValueFromFields("right_icon");
    }
}
