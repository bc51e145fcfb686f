/*
 * Invalid product row: adds left and right button control data to the shared product fields.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.model.CtrlData;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;

public class CartProductInvalidCell extends CartProductBaseCell {

    public CtrlData mInvalidLeftActionData;
    public CtrlData mInvalidRightActionData;

    public CartProductInvalidCell(JsonObject jsonObj) {
        super(jsonObj);
        // Both buttons are parsed the same way, from left_button and right_button in the fields.
        mInvalidLeftActionData = JsonUtils.fromJson3(getJsonObjectFromFields("left_button"), CtrlData.class);
        mInvalidRightActionData = JsonUtils.fromJson3(getJsonObjectFromFields("right_button"), CtrlData.class);
    }
}
