package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsTagSubSidyCell": each getter reads one named entry of the cell's fields.
 */
public class AsTagSubSidyCell extends AsItemCell {

    public AsTagSubSidyCell(JsonObject element) {
        super(element);
    }

    public String getTextTitle() {
        return getStringValueFromFields("text_title");
    }

    public String getTextDesc() {
        return getStringValueFromFields("text_desc");
    }

    public String getRightTitle() {
        return getStringValueFromFields("right_title");
    }

    public String getArrowImage() {
        return getStringValueFromFields("arrow_image");
    }

    public String getTarget() {
        return getStringValueFromFields("target");
    }
}
