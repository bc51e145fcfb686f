/*
 * Holds the data for a shop header row in the cart: icon, name, selection state, checkbox and
 * right-title controls, and promotion tags, all read in the constructor. It also carries an edit
 * mode set through Editable.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.cart.utils.Editable;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CtrlData;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;

public class CartShopCell  extends ItemCell<Object> implements Editable{
    public String mShopIconUrl;
    public String mShopName;
    public boolean mIsSelected;
    public CtrlData mCheckboxCtrlData;
    public String labelTags;
    public CtrlData mRightTitleCtrlData;


    /**
     * Public as well as reachable through getEditMode and setEditMode; each new cell starts as
     * NORMAL.
     */
    public EditMode mEditMode = EditMode.NORMAL;

    public CartShopCell(JsonObject jsonObject) {
        super(jsonObject);
        // Read from the top-level cell JSON, not from its fields object like the other values.
        mIsSelected = JsonUtils.getBoolean(jsonObject, "selected");
        mShopIconUrl = getStringValueFromFields("left_icon");
        mShopName = getStringValueFromFields("left_title");
        mCheckboxCtrlData = JsonUtils.fromJson3(getJsonObjectFromFields("checkbox"), CtrlData.class);
        mRightTitleCtrlData = JsonUtils.fromJson3(getJsonObjectFromFields("right_title"), CtrlData.class);
        JsonObject tagObj = getJsonObjectFromFields("title_promotion_tags");
        // Tags stay as raw JSON text, and an absent tag object gives an empty string rather than
        // null.
        labelTags = tagObj != null ? tagObj.toString() : "";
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
