package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderTravelPackageItemCell": each getter reads one named entry of the cell's fields.
 */
public class OrderTravelPackageItemCell extends ItemCell<Object> {

    public OrderTravelPackageItemCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftImg() {
        return getStringValueFromFields("left_img");
    }

    public String getTitleText() {
        return getStringValueFromFields("title_text");
    }

    public String getBottomText() {
        return getStringValueFromFields("bottom_text");
    }
}
