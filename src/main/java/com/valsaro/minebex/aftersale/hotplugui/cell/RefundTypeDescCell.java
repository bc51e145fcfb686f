package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "RefundTypeDescCell": each getter reads one named entry of the cell's fields.
 */
public class RefundTypeDescCell extends AsItemCell {

    public RefundTypeDescCell(JsonObject element) {
        super(element);
    }

    public String getRefundTitle() {
        return getStringValueFromFields("refund_title");
    }

    public String getRefundTime() {
        return getStringValueFromFields("refund_time");
    }

    public String getRefundDesc() {
        return getStringValueFromFields("refund_desc");
    }
}
