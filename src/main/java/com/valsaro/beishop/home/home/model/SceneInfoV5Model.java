/*
 * Gson model for a scene block layout with one left block and a list of right blocks, all of the
 * same BlockInfo shape. Each block holds images, a promotion flag, a bordered label, a colored
 * subtitle, a title with an icon, a bubble type, a jump target, its product items and a list of
 * countdown entries.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

/**
 * 场景化形成新闭环Model V5新接口
 */
public class SceneInfoV5Model extends MineBexBaseModel {

    public static class BlockInfo  extends MineBexBaseModel {

        @SerializedName("bg_img")
        public String mBgImg;

        @SerializedName("fg_img")
        public String mFgImg;

        @SerializedName("is_promotion")
        public boolean mIsPromotion;

        @SerializedName("label")
        public Label mLabel;

        public static class Label extends MineBexBaseModel {

            @SerializedName("name")
            public String mName;

            @SerializedName("color")
            public String mColor;

            @SerializedName("border_color")
            public String mBorderColor;
        }

        @SerializedName("sub_title")
        public SubTitle mSubTitle;

        public static class SubTitle extends MineBexBaseModel {

            @SerializedName("name")
            public String mName;

            @SerializedName("color")
            public String mColor;
        }

        @SerializedName("title")
        public String mTitle;

        @SerializedName("title_icon")
        public IconPromotion mTitleIcon;

        @SerializedName("bubble_type")
        public int mBubbleType;

        @SerializedName("target")
        public String mTarget;

        @SerializedName("items")
        public List<Items> mItems;
        /**
         * Each item reuses the name-and-color Title holder for both its title and its display
         * price, while ori_price and pdt_price are separate ints.
         */
        public static class Items extends MineBexBaseModel {
            @SerializedName("img")
            public String mImg;

            @SerializedName("title")
            public Title mTitle;
            public static class Title extends MineBexBaseModel {
                @SerializedName("name")
                public String mName;
                @SerializedName("color")
                public String mColor;
            }

            @SerializedName("price")
            public Title mPrice;

            @SerializedName("ori_price")
            public int mOriPrice;

            @SerializedName("pdt_price")
            public int mPdtPrice;

            @SerializedName("logo")
            public IconPromotion mLogo;
        }

        /**
         * Each countdown entry pairs a prefix text and a color with a long time value. Entries
         * keep the order they have in count_down_list.
         */
        public static class CountDown extends MineBexBaseModel {

            @SerializedName("pre_title")
            public String mPreTitle;

            @SerializedName("time")
            public long mTime;

            @SerializedName("color")
            public String mColor;
        }

        @SerializedName("count_down_list")
        public List<CountDown> mCountDownList;
    }

    @SerializedName("left_block")
    public BlockInfo mLeftBlock;

    /**
     * Unlike left_block, this key is an array, so right blocks keep their JSON order. A missing
     * key leaves null, not an empty list.
     */
    @SerializedName("right_block")
    public List<BlockInfo> mRightBlock;
}
