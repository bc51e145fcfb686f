package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * Scene block of the home header: a left and a right area, each with a title, up to two items and
 * a begin/end countdown.
 */
public class SceneInfoV3Model extends MineBexBaseModel {

    @SerializedName("left_items")
    public AreaData mLeftItems;

    @SerializedName("right_items")
    public AreaData mRightItems;

    public static class AreaData extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;

        @SerializedName("target")
        public String mTarget;

        @SerializedName("items")
        public List<ItemsBean> mItems;

        /**
         * Begin and end of the activity, in seconds.
         */
        @SerializedName("gmt_begin")
        public int mGmtBegin;

        @SerializedName("gmt_end")
        public int mGmtEnd;

        @SerializedName("gmt_begin_desc")
        public String mGmtBeginDesc;

        @SerializedName("finish_desc")
        public String mFinishDesc;

        @SerializedName("icon_info")
        public IconInfo mIconInfo;

        @SerializedName("sale_infos")
        public SaleInfo mSaleInfos;
    }

    public static class ItemsBean extends MineBexBaseModel {
        @SerializedName("iid")
        public int mIid;

        @SerializedName("img")
        public String mImg;

        @SerializedName("desc")
        public String mDesc;
    }

    public static class IconInfo extends MineBexBaseModel {
        @SerializedName("icon")
        public String mIcon;

        @SerializedName("icon_width")
        public int mIconWidth;

        @SerializedName("icon_height")
        public int mIconHeight;
    }

    public static class SaleInfo extends MineBexBaseModel {
        @SerializedName("desc")
        public String mDesc;

        @SerializedName("color")
        public String mColor;
    }
}
