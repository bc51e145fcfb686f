package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderDetailInsuranceItemCell": each getter reads one named entry of the cell's fields.
 */
public class OrderDetailInsuranceItemCell extends ItemCell<Object> {

    public OrderDetailInsuranceItemCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTextTitle() {
        return getStringValueFromFields("text_title");
    }

    public String getTextDesc() {
        return getStringValueFromFields("text_desc");
    }

    public String getArrowImage() {
        return getStringValueFromFields("arrow_image");
    }

    public String getRightTitle() {
        return getStringValueFromFields("right_title");
    }
}
