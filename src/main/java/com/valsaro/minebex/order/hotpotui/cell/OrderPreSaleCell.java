package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderPreSaleCell": each getter reads one named entry of the cell's fields.
 */
public class OrderPreSaleCell extends ItemCell<Object> {

    public OrderPreSaleCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }
}
