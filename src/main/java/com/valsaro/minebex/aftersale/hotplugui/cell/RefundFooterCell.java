/*
 * Footer cell of the refund page. Its one accessor turns the btn_lists array in its fields into
 * RefundButton objects.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.RefundButton;
import com.valsaro.minebex.aftersale.model.RefundDetail2;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款页面底部 cell，包含按钮列表
 */

public class RefundFooterCell extends ItemCell<RefundDetail2> {

    public RefundFooterCell(JsonObject element) {
        super(element);
    }

    public List<RefundButton> getBtnList() {
        // A missing btn_lists gives null, while an empty array gives an empty list. The list is
        // rebuilt on every call, and Gson binds each element's fields to a RefundButton.
        JsonArray jIconImgs = fields.getAsJsonArray("btn_lists");
        if (jIconImgs != null) {
            List<RefundButton> btnList = new ArrayList<>();
            for (JsonElement jSubElem : jIconImgs) {
                btnList.add(new Gson().fromJson(jSubElem, RefundButton.class));
            }
            return btnList;
        }
        return null;
    }
}
