package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Baby info card of the baby category: icon, title with its tag, a description and one button.
 */
public class HomeBabyInfo extends MineBexBaseModel {

    @SerializedName("icon")
    public String mIcon;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("title_tag")
    public String mTitleTag;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("item_track_data")
    public String mItemTrackData;

    @SerializedName("btn_info")
    public BtnInfo mBtnInfo;

    public static class BtnInfo extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;

        @SerializedName("target")
        public String mTarget;

        /**
         * "other" marks the button shown for a baby that is not the user's own.
         */
        @SerializedName("type")
        public String mType;
    }
}
