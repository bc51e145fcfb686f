package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "RefundEmsCell": each getter reads one named entry of the cell's fields.
 */
public class RefundEmsCell extends AsItemCell {

    public RefundEmsCell(JsonObject element) {
        super(element);
    }

    public String getRefundId() {
        return getStringValueFromFields("refund_id");
    }

    public String getRefundApplyTime() {
        return getStringValueFromFields("refund_apply_time");
    }

    public String getEmsCompany() {
        return getStringValueFromFields("ems_company");
    }

    public String getEmsId() {
        return getStringValueFromFields("ems_id");
    }

    public String getDeliveryTime() {
        return getStringValueFromFields("delivery_time");
    }
}
