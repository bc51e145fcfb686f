/*
 * One cart product row the user can select and edit: it adds selection state, item id, price,
 * quantity, promotion text and checkbox, SKU, stepper and delete controls to the base product
 * fields, and carries an edit mode for the Editable interface.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.cart.utils.Editable;
import com.valsaro.minebex.hbhotplugui.model.CtrlData;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.model.NumPickerCtrlData;

/**
 * 购物车商品行
 */
public class CartProductCell extends CartProductBaseCell implements Editable {

    public boolean mIsSelected;
    public String iid;
    public int mPrice;
    public String mOrigPriceOrProduceInfo;
    public int mColorInt;
    public String mProductNum;
    public String mBottomTip;
    public CtrlData mCheckboxActionData;
    public CtrlData mSkuActionData;
    public NumPickerCtrlData mNumPickerActionData;
    public CtrlData mDeleteActionData;
    public String mVipDiscountDesc;
    public String mVipDiscountPrice;
    public String mPriceReduceText; // 比原价降

    /**
     * Not parsed from JSON; each new cell starts in NORMAL, so a mode set on an earlier cell does
     * not carry over when cells are rebuilt from fresh data.
     */
    private EditMode mEditMode;

    public CartProductCell(JsonObject jsonObj) {
        super(jsonObj);
        mIsSelected = JsonUtils.getBoolean(jsonObj, "selected");
        // Requires the cell to have a click event; iid is taken from that event's iid parameter.
        iid = getClickEvent().getParameterString("iid");
        mPrice = getIntValueFromFields("price");
        // Both values come from price_extras, its rich_text and color keys, read through the
        // inherited getHtml FromFields getters.
        mOrigPriceOrProduceInfo = getHtmlStringValueFromFields("price_extras", "rich_text");
        mColorInt = getHtmlIntValueFromFields("price_extras", "color");
        mProductNum = getStringValueFromFields("num");
        mBottomTip = getStringValueFromFields("promotion");
        mCheckboxActionData = JsonUtils.fromJson3(getJsonObjectFromFields("checkbox"), CtrlData.class);
        mSkuActionData = JsonUtils.fromJson3(getJsonObjectFromFields("sku_button"), CtrlData.class);
        mNumPickerActionData = JsonUtils.fromJson3(getJsonObjectFromFields("stepper"), NumPickerCtrlData.class);
        mDeleteActionData = JsonUtils.fromJson3(getJsonObjectFromFields("delete_button"), CtrlData.class);
        mVipDiscountDesc = getStringValueFromFields("vip_discount_desc");
        mVipDiscountPrice = getStringValueFromFields("vip_discount_price");
        mPriceReduceText = getStringValueFromFields("price_reduce_title");

        mEditMode = EditMode.NORMAL;
    }

    @Override
    public EditMode getEditMode() {
        return mEditMode;
    }

    @Override
    public void setEditMode(EditMode mode) {
        mEditMode = mode;
    }

    @Override
    public String analyseId() {
        // The tracking id is the cell's own cellId.
        return cellId;
    }
}
