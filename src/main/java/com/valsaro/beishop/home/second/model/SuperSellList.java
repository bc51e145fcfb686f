/*
 * Maps the Gson-parsed response shared by both super sell list requests. Paging comes from
 * PagedModel and the product rows come from mItems. The rest decorates the page: title and point
 * banners, tofu tiles, time slots, category tabs, rank dynamics, sharing and login flags, and a
 * tracking string. The nested types hold the banner image sizes and the rank block with its timed
 * entries.
 */
package com.valsaro.beishop.home.second.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.beishop.fanli.bean.TimeSlotModel;

import java.util.List;

public class SuperSellList extends PagedModel implements ListModel<SuperSellProductModel> {
    @SerializedName("has_more")
    public boolean mHasMore;//是否 有更多

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("items")
    public List<SuperSellProductModel> mItems;

    /**
     * The title and the point banner use the same image-with-size type, so a caller can scale
     * either one by its width and height.
     */
    @SerializedName("super_sell_title")
    public SuperSellTitle mSuperSellTitle;

    @SerializedName("super_sell_point")
    public SuperSellTitle mSuperSellPoint;

    /**
     * These are the tiles that TofuAreaView draws; it shows at most four of them.
     */
    @SerializedName("super_sell_tofu")
    public List<TofuAreaModel> mSuperSellTofu;

    @SerializedName("time_slots")
    public List<TimeSlotModel> mTimeSlotList;

    /**
     * Each entry's isHome marks the home tab.
     */
    @SerializedName("super_sell_category_tab")
    public List<SuperSellCategoryTabModel> mSuperSellCategoryTab;

    /**
     * Defaults to empty rather than null.
     */
    @SerializedName("page_track_data")
    public String mPageTrackData = "";

    @SerializedName("show_transpond")
    public boolean mShowTranspond;//是否显示转发按钮（true/false）

    @SerializedName("plus_level")
    public int mPlusLevel;

    @SerializedName("rank_dynamics")
    public RankDynamics mRankDynamics;

    @SerializedName("user_login_type")
    public int mUserLoginType;

    @Override
    public List<SuperSellProductModel> getList() {
        return null;
    }

    /**
     * Holds an image URL together with its pixel width and height, as the server sends them.
     */
    public static class SuperSellTitle extends MineBexBaseModel{
        @SerializedName("url")
        public String mUrl;
        @SerializedName("height")
        public int mHeight;
        @SerializedName("width")
        public int mWidth;
    }

    /**
     * Holds a clickable rank strip: logo, background and arrow images, one route in mTarget, and a
     * list of entries.
     */
    public static class RankDynamics extends MineBexBaseModel{

        @SerializedName("logo")
        public IconPromotion mLogo;

        @SerializedName("bg_img")
        public IconPromotion mBgImg;

        @SerializedName("right_arrow")
        public IconPromotion mRightArrow;

        @SerializedName("target")
        public String mTarget;

        @SerializedName("items")
        public List<RankItem> mItems;

        public static class RankItem extends MineBexBaseModel{
            @SerializedName("avatar")
            public IconPromotion mAvatar;

            @SerializedName("desc")
            public String desc;

            @SerializedName("end_desc")
            public String mEndDesc;

            /**
             * Kept as a long so large timestamp-style values fit without overflow.
             */
            @SerializedName("end_time")
            public long mEndTime;
        }
    }

}
