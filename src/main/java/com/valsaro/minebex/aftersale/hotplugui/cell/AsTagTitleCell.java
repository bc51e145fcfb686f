package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsTagTitleCell": each getter reads one named entry of the cell's fields.
 */
public class AsTagTitleCell extends AsItemCell {

    public AsTagTitleCell(JsonObject element) {
        super(element);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public boolean getBold() {
        return getBooleanValueFromFields("bold");
    }

    public String getLeftImg() {
        return getStringValueFromFields("left_img");
    }

    public String getRightImg() {
        return getStringValueFromFields("right_img");
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }
}
