/*
 * Parses the cart's bottom bar from one JSON object into public fields: selection and enabled
 * state, titles, control data for the checkbox, favorite, pay and delete buttons, a VIP tag, an
 * offer text and a list of offer details.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.cart.model.CartPreferentialInfo;
import com.valsaro.minebex.cart.model.CommonTextModel;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CtrlData;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.model.IconPromotion;

import java.util.ArrayList;
import java.util.List;

public class CartFooterCell extends ItemCell<Object> {
    public boolean mChecked;
    public boolean mEnabled;
    public String mTitle;
    public String mSubTitle;
    public CtrlData mCheckboxCtrlData;
    public CtrlData mFavoriteCtrlData;
    public CtrlData mPayCtrlData;
    public CtrlData mDeleteCtrlData;
    public IconPromotion mVipTag;    // 底栏vip文案
    public CommonTextModel mPreferentialInfo; // 底栏优惠文案
    public List<CartPreferentialInfo> cartPreferentialList; // 底栏详细文案

    public CartFooterCell(JsonObject jsonObject) {
        super(jsonObject);
        // selected and enabled are read from jsonObject itself through JsonUtils, whereas the
        // values below go through the inherited FromFields getters.
        mChecked = JsonUtils.getBoolean(jsonObject, "selected");
        mEnabled = JsonUtils.getBoolean(jsonObject, "enabled");
        mTitle = getStringValueFromFields("title");
        mSubTitle = getStringValueFromFields("subtitle");
        // Each of the four button controls is read from its own key, checkbox, favorite, btn_pay
        // and btn_delete, into a separate CtrlData.
        mCheckboxCtrlData = JsonUtils.fromJson3(getJsonObjectFromFields("checkbox"), CtrlData.class);
        mFavoriteCtrlData = JsonUtils.fromJson3(getJsonObjectFromFields("favorite"), CtrlData.class);
        mPayCtrlData = JsonUtils.fromJson3(getJsonObjectFromFields("btn_pay"), CtrlData.class);
        mDeleteCtrlData = JsonUtils.fromJson3(getJsonObjectFromFields("btn_delete"), CtrlData.class);
        mVipTag = JsonUtils.fromJson3(getJsonObjectFromFields("vip_tag"), IconPromotion.class);
        mPreferentialInfo = JsonUtils.fromJson3(getJsonObjectFromFields("price_other_detail"), CommonTextModel.class);
        JsonArray preferentialArray = getJsonArrayFromFields("preferential_info");
        // cartPreferentialList stays null when preferential_info is absent, so readers must handle
        // null as well as an empty list.
        if (preferentialArray != null) {
            // The TypeToken carries the generic ArrayList of CartPreferentialInfo type to Gson,
            // which erasure would otherwise lose.
            cartPreferentialList = new Gson().fromJson(preferentialArray, new TypeToken<ArrayList<CartPreferentialInfo>>(){}.getType());
        }
    }
}
