package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "RefundAddressCell": each getter reads one named entry of the cell's fields.
 */
public class RefundAddressCell extends AsItemCell {

    public RefundAddressCell(JsonObject element) {
        super(element);
    }

    public String getContactName() {
        return getStringValueFromFields("contact_name");
    }

    public String getTelphone() {
        return getStringValueFromFields("telphone");
    }

    public String getAddress() {
        return getStringValueFromFields("address");
    }
}
