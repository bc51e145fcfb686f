package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderWaitIncomeListHeadCell": each getter reads one named entry of the cell's fields.
 */
public class OrderWaitIncomeListHeadCell extends ItemCell<Object> {

    public OrderWaitIncomeListHeadCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getPrice() {
        return getStringValueFromFields("price");
    }
}
