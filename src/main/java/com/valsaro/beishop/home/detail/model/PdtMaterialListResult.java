/*
 * Paged Gson result for a product's material feed. getList returns a mixed list of PostItem
 * entries, each holding one of four payloads: post, material, rate or moment material. Alongside
 * the list come rating count and tags, a flag for hiding the rating area, a favourable-comment
 * card, commission info, product share info and ads. PostItem overrides equals, so two entries
 * match when any payload they both hold has the same id, which lets list code treat a re-fetched
 * item as one already present.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.beishop.bdbase.multitype.core.TypeModel;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.home.home.model.CommissionModel;

import java.util.List;

public class PdtMaterialListResult extends PagedModel implements ListModel<PdtMaterialListResult.PostItem> {

    @SerializedName("sub_title")
    public String subTitle;

    @SerializedName("items")
    public List<PostItem> items;

    @SerializedName("message")
    public String message;

    @SerializedName("product_id")
    public String productId;

    @SerializedName("success")
    public boolean success;

    @SerializedName("my_material")
    public MyMaterial myMaterial;

    @SerializedName("has_more")
    public boolean hasMore;

    /**
     * How many ratings the product has.
     */
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData;

    //评价标签模块
    @SerializedName("rate_tags")
    public List<RatingTag> rateTags;
    //是否隐藏评论区域
    @SerializedName("hide_rate_area")
    public int mHideRateArea;
    //好评卡片
    @SerializedName("favourable_comment")
    public FavourableComment favourableComment;

    /**
     * 佣金信息
     */
    @SerializedName("commission")
    public CommissionModel mCommissionInfo;

    /**
     * 商品分享信息
     */
    @SerializedName("product_share_info")
    public ShareInfo mProductShareInfo;

    /**
     * 广告数组
     */
    @SerializedName("ad_infos")
    public List<Ads> adInfos;

    /**
     * Returns the items field directly, which may be null when the response has no "items".
     */
    @Override
    public List<PostItem> getList() {
        return items;
    }

    /**
     * One entry in the feed. From JSON it gets one of the four payload fields. The two
     * constructors instead build local entries that hold only a "more" URL or padding info.
     */
    public static class PostItem extends TypeModel {
        public PaddingInfo paddingInfo;

        /**
         * These strings match the BottomView type constants and the JSON keys of the four payload
         * fields below.
         */
        public static final String TYPE_MATERIAL = "material";
        public static final String TYPE_POST = "post";
        public static final String TYPE_RATE = "rate";
        public static final String TYPE_MATERIAL_CIRCLE = "material_circle";

        @SerializedName("post")
        public PostInfo mPostInfo;

        @SerializedName("material")
        public MaterialInfo mMaterialInfo;

        @SerializedName("rate")
        public RateInfo mRateInfo;

        // 朋友圈素材文案
        @SerializedName("material_circle")
        public MaterialCircleInfo mMaterialCircleInfo;

        /**
         * Set only by the URL constructor and never read from JSON, since it has no
         * SerializedName.
         */
        public String mHashMoreUrl;

        public PostItem(String url) {
            mHashMoreUrl = url;
        }

        public PostItem(PaddingInfo paddingInfo) {
            this.paddingInfo = paddingInfo;
        }

        @Override
        public boolean equals(Object obj) {
            // The checks run in order: post, material, rate, then moment material. The first
            // payload that matches returns true. For example, if both items hold material with
            // share id "7", they are equal even when their post payloads differ. Entries built
            // only from a URL or padding info hold no payload, so they never equal anything, not
            // even themselves.
            if (obj != null && obj instanceof PostItem) {
                PostItem item = (PostItem) obj;
                // Post ids are compared with ==, whereas the material and rate ids below are
                // compared as strings with equals.
                if (mPostInfo != null && item.mPostInfo != null
                        && mPostInfo.mPostId == item.mPostInfo.mPostId) {
                    return true;
                }
                // A null share id on this side never matches, so two materials without ids are not
                // equal.
                if (mMaterialInfo != null && item.mMaterialInfo != null
                        && mMaterialInfo.mShareId != null
                        && mMaterialInfo.mShareId.equals(item.mMaterialInfo.mShareId)) {
                    return true;
                }
                if (mRateInfo != null && item.mRateInfo != null
                        && mRateInfo.mRateId != null
                        && mRateInfo.mRateId.equals(item.mRateInfo.mRateId)) {
                    return true;
                }
                // Only positive moment-material ids can match, so two items whose id defaults to 0
                // are not treated as equal.
                if (mMaterialCircleInfo != null && item.mMaterialCircleInfo != null
                        && mMaterialCircleInfo.mMaterialCircleId > 0
                        && mMaterialCircleInfo.mMaterialCircleId == item.mMaterialCircleInfo.mMaterialCircleId) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The entry point to the user's own materials, made of a title and a target taken from
     * "my_material".
     */
    public static class MyMaterial extends MineBexBaseModel {
        @SerializedName("title")
        public String title;
        @SerializedName("target")
        public String target;
    }

}
