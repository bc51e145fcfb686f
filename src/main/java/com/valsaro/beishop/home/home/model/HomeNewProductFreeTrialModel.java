package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The free-trial module of the new-product tab: its heading block (title, subtitle, the
 * view-more text and its target) and the trial products.
 */
public class HomeNewProductFreeTrialModel extends MineBexBaseModel {

    @SerializedName("free_trial_block")
    public FreeTrialBlock mFreeTrialBlock;

    @SerializedName("items")
    public List<ItemBean> mItems;

    public static class FreeTrialBlock extends MineBexBaseModel {

        @SerializedName("title")
        public String mTitle;

        @SerializedName("sub_title")
        public String mSubTitle;

        @SerializedName("view_more_text")
        public String mViewMoreText;

        @SerializedName("target")
        public String mTarget;
    }

    public static class ItemBean extends MineBexBaseModel {

        @SerializedName("iid")
        public int mIid;

        @SerializedName("img")
        public String mImg;

        @SerializedName("title_prefix")
        public String mTitlePrefix;

        /**
         * In cents.
         */
        @SerializedName("origin_price")
        public int mOriginPrice;

        @SerializedName("target")
        public String mTarget;
    }
}
