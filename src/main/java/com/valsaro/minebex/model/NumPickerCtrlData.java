package com.valsaro.minebex.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;

/**
 * The quantity picker of a cart product: its value, its largest value and what the minus and plus buttons do.
 */
public class NumPickerCtrlData extends MineBexBaseModel {

    @SerializedName("value")
    public int mValue;

    @SerializedName("max_value")
    public int mMaxValue;

    @SerializedName("cart_id")
    public String cartId;

    @SerializedName("minus_click_action")
    public JsonObject mMinusClickAction;

    @SerializedName("plus_click_action")
    public JsonObject mPlusClickAction;

    public ClickEvent getMinusClickAction() {
        return ClickEventFactory.create(mMinusClickAction);
    }

    public ClickEvent getPlusClickAction() {
        return ClickEventFactory.create(mPlusClickAction);
    }
}
