/*
 * Holds the data for an expandable cart tip row, parsing the title tag, right button and a
 * structured title object from the cell's fields.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.cart.model.ActivityIconData;
import com.valsaro.minebex.cart.model.CartTipExpandData;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CtrlData;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;

public class CartTipExpandCell extends ItemCell<Object> {
    public ActivityIconData mTitleTagData;
    public CtrlData mRightActionData;
    /**
     * Starts collapsed, and the constructor never changes it, so the JSON cannot open the tips
     * initially.
     */
    public boolean mIsTipsCollapsed = true;
    public CartTipExpandData mCartTipExpandData;

    //标题
    public String mTitle;

    public CartTipExpandCell(JsonObject jsonObject) {
        super(jsonObject);

        mTitleTagData = JsonUtils.fromJson3(getJsonObjectFromFields("title_tag"), ActivityIconData.class);
        mRightActionData = JsonUtils.fromJson3(getJsonObjectFromFields("right_button"), CtrlData.class);
        // The title field is parsed as a CartTipExpandData object; mTitle is not set in the
        // constructor and stays null.
        mCartTipExpandData = JsonUtils.fromJson3(getJsonObjectFromFields("title"), CartTipExpandData.class);
    }
}
