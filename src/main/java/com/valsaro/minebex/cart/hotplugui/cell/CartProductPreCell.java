/*
 * Holds the fields a cart product row needs beyond those of CartProductBaseCell, all read once in
 * the constructor from the cell's JSON, plus an edit mode that list code switches through the
 * Editable methods.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.cart.utils.Editable;
import com.valsaro.minebex.hbhotplugui.model.CtrlData;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.model.NumPickerCtrlData;

public class CartProductPreCell extends CartProductBaseCell implements Editable{
    public String iid;
    public int mPrice;
    public String mOrigPriceOrProduceInfo;
    public int mColorInt;
    public String mProductNum;
    public CtrlData mSkuActionData;
    public NumPickerCtrlData mNumPickerActionData;
    public CtrlData mDeleteActionData;

    /**
     * Not read from JSON, so each newly constructed cell starts in NORMAL whatever mode an earlier
     * cell for the same product had.
     */
    private EditMode mEditMode = EditMode.NORMAL;

    public CartProductPreCell(JsonObject jsonObject) {
        super(jsonObject);
        // getClickEvent() is dereferenced directly, so if it returns null this line throws during
        // construction.
        iid = getClickEvent().getParameterString("iid");
        mPrice = getIntValueFromFields("price");
        // Text and color both come from the same price_extras object; the text is taken as rich
        // text.
        mOrigPriceOrProduceInfo = getHtmlStringValueFromFields("price_extras", "rich_text");
        mColorInt = getHtmlIntValueFromFields("price_extras", "color");
        mProductNum = getStringValueFromFields("num");
        // The sku button, stepper and delete button are each parsed with JsonUtils.fromJson3, the
        // stepper into the NumPickerCtrlData type rather than plain CtrlData.
        mSkuActionData = JsonUtils.fromJson3(getJsonObjectFromFields("sku_button"), CtrlData.class);
        mNumPickerActionData = JsonUtils.fromJson3(getJsonObjectFromFields("stepper"), NumPickerCtrlData.class);
        mDeleteActionData = JsonUtils.fromJson3(getJsonObjectFromFields("delete_button"), CtrlData.class);
    }


    @Override
    public EditMode getEditMode() {
        return mEditMode;
    }

    @Override
    public void setEditMode(EditMode editMode) {
        this.mEditMode = editMode;
    }
    
}
