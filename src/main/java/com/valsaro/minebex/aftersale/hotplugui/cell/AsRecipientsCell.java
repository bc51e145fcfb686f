package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsRecipientsCell": each getter reads one named entry of the cell's fields.
 */
public class AsRecipientsCell extends AsItemCell {

    public AsRecipientsCell(JsonObject element) {
        super(element);
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getAvatar() {
        return getStringValueFromFields("avatar");
    }

    public String getUserText() {
        return getStringValueFromFields("user_text");
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getRightText() {
        return getStringValueFromFields("right_text");
    }

    public String getBottomText() {
        return getStringValueFromFields("bottom_text");
    }
}
