package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "RefundTipCell": each getter reads one named entry of the cell's fields.
 */
public class RefundTipCell extends AsItemCell {

    public RefundTipCell(JsonObject element) {
        super(element);
    }

    public String getUrl() {
        return getStringValueFromFields("url");
    }

    public int getLeftTime() {
        return getIntValueFromFields("left_time");
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }
}
