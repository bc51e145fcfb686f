package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderSummaryCell": each getter reads one named entry of the cell's fields.
 */
public class OrderSummaryCell extends ItemCell<Object> {

    public OrderSummaryCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getSummaryInfo() {
        return getStringValueFromFields("summary_info");
    }
}
