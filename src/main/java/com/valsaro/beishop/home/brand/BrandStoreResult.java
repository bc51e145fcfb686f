/*
 * Gson model for one brand store page: the item list, has-more flag, total count, page tracking
 * data and login type, plus the brand header, coupon groups and share info. Only @Expose fields
 * are mapped, each to the JSON key named in its @SerializedName. getList returns the items so the
 * list framework can page through them.
 */
package com.valsaro.beishop.home.brand;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.beishop.bdbase.model.BdIconPromotion;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.home.detail.request.CommonCouponListModel;
import com.valsaro.beishop.home.home.model.HomeProductModel;

import java.util.List;

/**
 * 品牌旗舰店列表
 */
public class BrandStoreResult extends PagedModel implements ListModel<HomeProductModel> {

    @Expose
    @SerializedName("total_count")
    public int mTotalCount;

    /**
     * Read by the activity after each page to decide whether more pages can be loaded.
     */
    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;

    @Expose
    @SerializedName("items")
    public List<HomeProductModel> mProductList;

    /**
     * Passed unchanged to the page tracker together with the items.
     */
    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData;

    @Expose
    @SerializedName("user_login_type")
    public int userLoginType;

    @Expose
    @SerializedName("brand_info")
    public BrandInfo mBrandInfo;

    @Expose
    @SerializedName("coupon_groups")
    public List<CommonCouponListModel> couponList;
    
    @Expose
    @SerializedName("share_info")
    public ShareInfo mBrandShareInfo;

    /**
     * May return null when the response has no items; the activity substitutes an empty list.
     */
    @Override
    public List<HomeProductModel> getList() {
        return mProductList;
    }

    public static class BrandInfo {
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("logo")
        public String logo;
        @Expose
        @SerializedName("icon")
        public BdIconPromotion icon;
        /**
         * The JSON key is plural but maps to a single JumpInfo object; only its text is shown in
         * the header.
         */
        @Expose
        @SerializedName("jump_infos")
        public JumpInfo jumpInfo;
    }

    public static class JumpInfo {
        @Expose
        @SerializedName("text")
        public String text;
        @Expose
        @SerializedName("target")
        public String target;
    }

}
