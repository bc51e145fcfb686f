/*
 * Gson model for one page of HomeConcernModel items, served to list code through ListModel.
 * Alongside the items it carries a has-more flag, update tips, empty-state text, a middle title
 * and an optional block of frequent brands. getList hands back the deserialized items list as is,
 * so callers get null when the response has no items key.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.upload.net.model.BaseModel;

import java.util.List;

public class HomeConcernList extends BaseModel implements ListModel<HomeConcernModel> {
    @SerializedName("update_tips")
    public String mUpdateTips;
    @SerializedName("has_more")
    public boolean mHasMore;
    @SerializedName("empty_message")
    public String mEmptyMessage;
    @SerializedName("items")
    public List<HomeConcernModel> mHomeConcernList;
    @SerializedName("middle_title")
    public HomeConcernModel.MiddleTitle mMiddleTitle;
    @SerializedName("frequent_brands")
    public FrequentBrands mFrequentBrands;
    @SerializedName("page_track_data")
    public String mPageTrackData = "";

    @Override
    public List<HomeConcernModel> getList() {
        return mHomeConcernList;
    }

    public static class FrequentBrands extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;
        @SerializedName("title_desc")
        public String mTitleDesc;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("brand_list")
        public List<BrandList> mBrandList;

        public static class BrandList extends MineBexBaseModel {
            @SerializedName("name")
            public String mName;
            @SerializedName("desc")
            public String mDesc;
            @SerializedName("desc_img")
            public String mDescImg;
            @SerializedName("target")
            public String mTarget;
            @SerializedName("logo")
            public String mLogo;
            @SerializedName("brand_id")
            public int mBid;
        }
    }
}
