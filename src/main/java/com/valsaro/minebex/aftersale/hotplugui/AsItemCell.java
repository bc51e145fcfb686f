/*
 * Builds a RefundDetail2 item cell directly from one JSON element, filling the inherited cellId,
 * fields and mClickEvent from it rather than through a superclass constructor.
 */
package com.valsaro.minebex.aftersale.hotplugui;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.RefundDetail2;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;

/**
 * 获取页面中，元素的具体字段定义。
 */

public class AsItemCell extends ItemCell<RefundDetail2> {

    public AsItemCell(JsonObject element) {
        if (element.has("cell_id")) {
            cellId = element.get("cell_id").getAsString();
        }

        // If both keys are present, properties is used. With neither key, the whole element
        // becomes the field source, so {"title":"x"} leaves fields holding title.
        if (element.has("properties")) {
            fields = element.getAsJsonObject("properties");
        } else if (element.has("fields")){
            fields = element.getAsJsonObject("fields");
        } else {
            fields = element;
        }

        // A missing action key gives null here, and mClickEvent is then left untouched.
        JsonObject jEvent = element.getAsJsonObject("action");
        if (jEvent != null) {
            mClickEvent = ClickEventFactory.create(jEvent);
        }
    }

}
