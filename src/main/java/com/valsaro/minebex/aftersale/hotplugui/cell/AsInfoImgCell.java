package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

import java.util.ArrayList;
import java.util.List;

/**
 * After-sale detail cell "AsInfoImgCell": each getter reads one named entry of the cell's fields.
 */
public class AsInfoImgCell extends AsItemCell {

    public AsInfoImgCell(JsonObject element) {
        super(element);
    }

    public List<String> getImages() {
        return getStringList("images");
    }

    /**
     * The string entries of the named array field, in order; an absent field gives an empty list.
     */
    private List<String> getStringList(String key) {
        List<String> list = new ArrayList<>();
        JsonArray array = getJsonArrayFromFields(key);
        if (array != null) {
            for (JsonElement element : array) {
                if (element.isJsonPrimitive()) {
                    list.add(element.getAsString());
                }
            }
        }
        return list;
    }
}
