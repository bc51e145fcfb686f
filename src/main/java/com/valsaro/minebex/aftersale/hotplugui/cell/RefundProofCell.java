/*
 * Cell holding a refund proof: a title and a list of image URLs, both read on each call from its
 * inherited fields.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.RefundDetail2;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款凭证
 */

public class RefundProofCell extends ItemCell<RefundDetail2> {

    public RefundProofCell(JsonObject element) {
        super(element);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public List<String> getImgUrls() {
        JsonArray jIconImgs = fields.getAsJsonArray("images");
        // A missing images key gives null. Otherwise each array entry must be a JSON primitive,
        // read with getAsString into a new list in array order.
        if (jIconImgs == null) {
            return null;
        }
        List<String> imgUrls = new ArrayList<>();
        for (JsonElement jSubElem : jIconImgs) {
            imgUrls.add(jSubElem.getAsString());
        }
        return imgUrls;
    }
}
