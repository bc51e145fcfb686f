package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 支付页收货地址：有地址时显示联系人与地址，否则显示“新建地址”的提示；点击去选择地址。
 */
public class PayAddressCell extends ItemCell<Object> {

    public PayAddressCell(JsonObject data) {
        super(data);
    }

    public boolean getHasAddress() {
        return getBooleanValueFromFields("has_address");
    }

    public String getContact() {
        return getStringValueFromFields("contact");
    }

    public String getAddress() {
        return getStringValueFromFields("address");
    }

    public String getLocationIcon() {
        return getStringValueFromFields("location_icon");
    }

    public String getRightImage() {
        return getStringValueFromFields("right_image");
    }

    public String getBottomImage() {
        return getStringValueFromFields("bottom_image");
    }

    public String getEmptyLabel() {
        return getStringValueFromFields("empty_label");
    }
}
