/*
 * Holds the fields shared by the product cell types that extend it, parsed from one JSON object in
 * the constructor: image, title and tags, SKU text, delete click event, countdown settings and
 * title icons. Subclasses call this constructor first and then read their own fields.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.model.TitleTagData;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class CartProductBaseCell extends ItemCell<Object> {
    /**
     * Named values for the show_clock flag held in mShowCountdown.
     */
    public static int PRODUCT_COUNT_DOWN_SHOW = 1;
    public static int PRODUCT_COUNT_DOWN_HIDE = 0;

    public String mProductImgUrl;
    public String mProductImgTag;
    public String mTitle;
    public TitleTagData mTitleTagData;
    public String mSku;
    public String mListShowId;
    public ClickEvent mDeleteEvent;
    public String mLabelTags;
    public String mOcPromotionTags;
    public List<IconPromotion> titleIcons;

    public int mShowCountdown;
    public long mBeginTime;
    public long mEndTime;

    public CartProductBaseCell(JsonObject jsonObj) {
        super(jsonObj);
        // list_show_id and delete_action are read from the top-level object, the rest through the
        // inherited FromFields getters.
        mListShowId = JsonUtils.getString(jsonObj, "list_show_id");

        mProductImgUrl = getStringValueFromFields("left_icon");
        mProductImgTag = getStringValueFromFields("left_icon_banner");
        mTitle = getStringValueFromFields("title");
        mTitleTagData = JsonUtils.fromJson3(getJsonObjectFromFields("title_tag"), TitleTagData.class);
        mSku = getStringValueFromFields("sku");
        // Gson's getAsJsonObject(String) returns null when delete_action is absent, so
        // ClickEventFactory receives null in that case.
        mDeleteEvent = ClickEventFactory.create(jsonObj.getAsJsonObject("delete_action"));
        JsonObject labelObj = getJsonObjectFromFields("label_tags");
        // The tag object is kept as its JSON text; an absent object becomes an empty string, never
        // null.
        mLabelTags = labelObj != null ? labelObj.toString() : "";
        JsonObject ocPromotionTagsObj = getJsonObjectFromFields("title_promotion_tags");
        mOcPromotionTags = ocPromotionTagsObj != null ? ocPromotionTagsObj.toString() : "";
        mShowCountdown = getIntValueFromFields("show_clock");
        // Begin and end times go through the int getter and are widened to long.
        mBeginTime = getIntValueFromFields("gmt_begin");
        mEndTime = getIntValueFromFields("gmt_end");
        JsonArray titleIconArray = getJsonArrayFromFields("title_icons");
        // titleIcons stays null when title_icons is absent.
        if (titleIconArray != null) {
            titleIcons = new Gson().fromJson(titleIconArray, new TypeToken<List<IconPromotion>>(){}.getType());
        }
    }
}
