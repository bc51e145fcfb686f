/*
 * Cart cell for the clear-all action, holding control data read from its button field.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CtrlData;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;

/**
 * 购物车清空按钮
 */

public class CartActionCell extends ItemCell<Object> {
    public CtrlData mBtnClearAllData;

    public CartActionCell(JsonObject cellJson) {
        super(cellJson);
        // Parsed with JsonUtils.fromJson3 from the nested object that getJsonObjectFromFields
        // returns for button.
        mBtnClearAllData = JsonUtils.fromJson3(getJsonObjectFromFields("button"), CtrlData.class);
    }
}
