package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.cart.model.ActivityIconData;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CtrlData;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;

import java.util.ArrayList;

/**
 * Collapsible tip row with an optional tag, right button and highlighted words.
 */
public class CartTipCell  extends ItemCell<Object>{
    public String mTitle;
    public ActivityIconData mTitleTagData;
    public CtrlData mRightActionData;
    public boolean mIsCollapsed;
    public String mBgColorStr;
    public ArrayList<String> mHighLightText;

    public CartTipCell(JsonObject jsonObject) {
        super(jsonObject);
        // The key is read exactly as spelled here and must match the key the server sends.
        mIsCollapsed = JsonUtils.getBoolean(jsonObject, "collaspsed");
        mTitle = getHtmlStringValueFromFields("title", "rich_text");
        mTitleTagData = JsonUtils.fromJson3(getJsonObjectFromFields("title_tag"), ActivityIconData.class);
        mRightActionData = JsonUtils.fromJson3(getJsonObjectFromFields("right_button_v2"), CtrlData.class);
        // A value of -1 counts as no colour and falls back to "FFFFFF". A set colour becomes
        // lowercase hex, e.g. 0xFFFF8800 gives "ffff8800", with alpha, and 0x00FF00 gives "00ff00".
        // -1 is also opaque white, so both paths mean white.
        if (mBackgroundColor != -1) {
            mBgColorStr = String.format((mBackgroundColor >>> 24) != 0 ? "%08x" : "%06x", mBackgroundColor);
        }else {
            mBgColorStr = "FFFFFF";
        }

        // When present, "highlight" must be an array of strings. An absent or empty array leaves
        // mHighLightText null, never an empty list.
        if (jsonObject.has("highlight")) {
            JsonArray jsonArray = jsonObject.getAsJsonArray("highlight");
            if (jsonArray != null && jsonArray.size() > 0) {
                mHighLightText = new ArrayList<>();
                for (JsonElement jsonElement : jsonArray) {
                    mHighLightText.add(jsonElement.getAsString());
                }
            }
        }
    }

}
