package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderChangeAdressResultCell": each getter reads one named entry of the cell's fields.
 */
public class OrderChangeAdressResultCell extends ItemCell<Object> {

    public OrderChangeAdressResultCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getText() {
        return getStringValueFromFields("text");
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getIcon() {
        return getStringValueFromFields("icon");
    }
}
