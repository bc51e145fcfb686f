package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderDetailPreSaleItemCell": each getter reads one named entry of the cell's fields.
 */
public class OrderDetailPreSaleItemCell extends ItemCell<Object> {

    public OrderDetailPreSaleItemCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftTitle() {
        return getStringValueFromFields("left_title");
    }

    public String getLeftDesc() {
        return getStringValueFromFields("left_desc");
    }

    public String getRightDesc() {
        return getStringValueFromFields("right_desc");
    }

    public String getTarget() {
        return getStringValueFromFields("target");
    }
}
