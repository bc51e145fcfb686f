/*
 * Gson model for one personal-center recommendation item. It extends the shared item with a style
 * type and an optional hot-selling block that holds its own ranked product list.
 */
package com.valsaro.beishop.mine.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;

import java.util.List;

/**
 * 个人中心推荐商品数据
 */
public class MineRecommendItemInfo extends RecommendItemInfo {

    /**
     * Raw value from the server; this file does not interpret it.
     */
    @SerializedName("style_type")
    public int mStyleType;
    /**
     * Hot-selling block, left null when the JSON has no "hot_sell" object.
     */
    @SerializedName("hot_sell")
    public HotListInfo mHotListInfo;

    public static class HotListInfo extends MineBexBaseModel {
        @SerializedName("tag_image")
        public String mTagImage;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("background_img")
        public String mBackgroundImg;

        @SerializedName("target")
        public String mTarget;
        /**
         * Tracking payload kept as an opaque string for the whole block; each entry carries its
         * own in mItemTrackData.
         */
        @SerializedName("page_track_data")
        public String mPageTrackData;

        @SerializedName("find_more_title")
        public String mFindMoreTitle;

        @SerializedName("find_more_arrow")
        public String mFindMoreArrow;

        /**
         * Ranked entries inside the block, each with image, rank badge, name, price and target.
         */
        @SerializedName("hot_list_items")
        public List<HotListItemsBean> mHotListItems;

        public static class HotListItemsBean extends MineBexBaseModel {
            @SerializedName("img")
            public String mImg;
            @SerializedName("rank_img")
            public String mRankImg;

            @SerializedName("product_name")
            public String mProductName;
            @SerializedName("price")
            public String mPrice;

            @SerializedName("target")
            public String mTarget;

            /**
             * The JSON key "seller_count" fills this field despite the different Java name.
             */
            @SerializedName("seller_count")
            public String mSaleCount;

            @SerializedName("item_id")
            public String mItemId;
            @SerializedName("item_track_data")
            public String mItemTrackData;
        }
    }
}
