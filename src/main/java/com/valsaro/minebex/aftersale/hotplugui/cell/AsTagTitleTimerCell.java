package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsTagTitleTimerCell": each getter reads one named entry of the cell's fields.
 */
public class AsTagTitleTimerCell extends AsItemCell {

    public AsTagTitleTimerCell(JsonObject element) {
        super(element);
    }

    /**
     * The deadline in milliseconds; a missing or non-numeric value reads as 0.
     */
    public long getTime() {
        try {
            return Long.parseLong(getStringValueFromFields("time").trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

    public String getLeftImg() {
        return getStringValueFromFields("left_img");
    }

    public String getRightImg() {
        return getStringValueFromFields("right_img");
    }
}
