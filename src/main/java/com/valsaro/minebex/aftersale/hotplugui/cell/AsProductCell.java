package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsProductCell": each getter reads one named entry of the cell's fields.
 */
public class AsProductCell extends AsItemCell {

    public AsProductCell(JsonObject element) {
        super(element);
    }

    public String getItemImgUrl() {
        return getStringValueFromFields("item_img_url");
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getPrice() {
        return getStringValueFromFields("price");
    }

    public String getTarget() {
        return getStringValueFromFields("target");
    }
}
