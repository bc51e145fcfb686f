/*
 * Gson model for a new-product feed page. It holds paging fields, tabs, featured and sub new
 * products, promotion blocks, ads, tofu entries and the main ItemsBean list, which ListModel
 * exposes through getList. uniq checks the items against a set supplied by the caller and drops
 * those already seen, first giving a fallback sign to any item that lacks one. Each nested class
 * mirrors one JSON object, while a few fields, such as the padding and position values, carry no
 * SerializedName key.
 */
package com.valsaro.beishop.home.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class HomeNewProductModel extends MineBexBaseModel implements ListModel<HomeNewProductModel.ItemsBean> {

    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("page_size")
    public int mPageSize;
    @SerializedName("page")
    public int mPage;
    @SerializedName("has_more")
    public boolean mHasMore;
    @SerializedName("user_login_type")
    public int mUserLoginType;
    @SerializedName("tab_map")
    public List<TabMapBean> mTabMap;
    @SerializedName("tab_id")
    public int mTabId;
    @SerializedName("super_new_product")
    public List<SuperNewProductModel> mSuperNewProduct;
    @SerializedName("items")
    public List<ItemsBean> mItems;
    @SerializedName("gross_section")
    public GrossSectionBean mGrossSection;
    @SerializedName("recom_items")
    public RecomItemsBean mRecomItems;
    @SerializedName("is_show_free_try")
    public boolean mIsShowFreeTry;
    /**
     * Defaults to an empty string rather than null when the object is created through its
     * constructor and the key is absent.
     */
    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData = "";
    @SerializedName("main_promotes")
    public List<MainPromoteBean> mMainPromotes;
    @SerializedName("sub_new_product")
    public SubNewProductModel subNewProduct;
    @SerializedName("ads")
    public List<Ads> mAds;

    //<editor-fold desc="icon promotion相关">
    @Expose
    @SerializedName("promotion_tags")
    public List<IconPromotion> mTitleIcons;
    //</editor-fold>

    @SerializedName("tofu_info")
    public List<TofuModel> tofuInfo;

    /**
     * Returns the deserialized items list itself, not a copy, so it is null when the response has
     * no items key, and removals made by uniq show up here.
     */
    @Override
    public List<ItemsBean> getList() {
        return mItems;
    }

    /**
     * Removes each item whose sign is already in uniqSet and records the rest, working in place.
     * Reusing one set across pages therefore drops repeats between pages as well as within one.
     * The set is both read and written, so it must not be null whenever mItems holds any element.
     */
    public void uniq(HashSet<String> uniqSet) {
        // With no items list there is nothing to dedupe, and uniqSet is left untouched.
        if (mItems == null) {
            return;
        }

        // Removing through the iterator avoids the ConcurrentModificationException that calling
        // list.remove inside the loop would raise.
        Iterator<ItemsBean> iterator = mItems.iterator();
        while (iterator.hasNext()) {
            ItemsBean model = iterator.next();
            // An item with a null or empty sign gets one built from its product id, written back
            // onto the item: product 88 becomes sign_88. Two unsigned items with the same product
            // id therefore count as duplicates.
            if (TextUtils.isEmpty(model.mUniqueSign)) {
                model.mUniqueSign ="sign_"+model.mProductId;
            }
            // The first occurrence wins: with signs a, b, a the third item is removed and the set
            // ends up holding a and b.
            if (uniqSet.contains(model.mUniqueSign)) {
                iterator.remove();
            } else {
                uniqSet.add(model.mUniqueSign);
            }
        }
    }

    /**
     * A strip with a target, left and right icons, and mInfos as a list of lists, where each inner
     * list is one group of InfosBean text and tag entries.
     */
    public static class GrossSectionBean extends MineBexBaseModel {
        /**
         * target
         */
        @SerializedName("target")
        public String mTarget;
        /**
         * icon
         * 文本左侧图标
         */
        @SerializedName("icon")
        public String mIcon;
        /**
         * right_icon
         * 文本右侧图标
         */
        @SerializedName("right_icon")
        public String mRightIcon;
        /**
         * infos
         */
        @SerializedName("infos")
        public List<List<InfosBean>> mInfos;

        public static class InfosBean extends MineBexBaseModel {
            /**
             * Carries no SerializedName annotation, unlike the other fields here, and starts at 0.
             */
            public int position;

            /**
             * 文本
             */
            @SerializedName("title")
            public String mTitle;

            /**
             * 标签
             */
            @SerializedName("tag")
            public String mTag;

            @SerializedName("id")
            public String mId;

        }
    }

    public static class TabMapBean extends MineBexBaseModel {

        @SerializedName("tab_id")
        public int mTabId;
        @SerializedName("tab_name")
        public String mTabName;
    }

    /**
     * Featured new product card. Its mCommission uses the shared CommissionModel type directly
     * rather than the CommissionBean subclass that adds a colour.
     */
    public static class SuperNewProductModel extends MineBexBaseModel {

        @SerializedName("title")
        public String mTitle;
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("img")
        public String mImg;
        @SerializedName("status_img")
        public String mStatusImg;
        @SerializedName("iid")
        public int mIid;
        @SerializedName("price")
        public int mPrice;
        @SerializedName("commission")
        public com.valsaro.beishop.bdbase.model.CommissionModel mCommission;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("shopkeeper_icons")
        public List<IconPromotion> mShopkeeperIcons;


    }

    /**
     * One product entry of the feed. It reports its id and track data through the analyseId
     * overrides, and its mUniqueSign is the key uniq deduplicates on.
     */
    public static class ItemsBean extends MineBexBaseModel {

        /**
         * Values for mOnShelf. isOnShelf tests only for STATE_SHELF_ON, so any value other than 1
         * counts as off the shelf.
         */
        public final static int STATE_SHELF_ON = 1;
        public final static int STATE_SHELF_OFF = 0;

        @SerializedName("iid")
        public int mIid;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("img")
        public String mImg;
        @SerializedName("more_img")
        public String mMoreImg;
        @SerializedName("rect_img")
        public String mRectImg;
        @SerializedName("price")
        public int mPrice;
        @SerializedName("gmt_begin")
        public int mGmtBegin;
        @SerializedName("gmt_create")
        public int mGmtCreate;
        @SerializedName("gmt_modified")
        public int mGmtModified;
        @SerializedName("item_price")
        public int mItemPrice;
        @SerializedName("origin_price")
        public int mOriginPrice;
        @SerializedName("cms")
        public int mCms;
        @SerializedName("sold_num")
        public int mSoldNum;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("cid")
        public int mCid;
        @SerializedName("commission")
        public CommissionBean mCommission;
        @SerializedName("today_price")
        public int mTodayPrice;
        @SerializedName("icon_promotions")
        public List<IconPromotion> mIconPromotions;
        @SerializedName("is_warm_up")
        public boolean mIsWarmUp;
        @SerializedName("trace_id")
        public int mTraceId;
        @SerializedName("stock")
        public int mStock;
        @SerializedName("gmt_end")
        public int mGmtEnd;
        @SerializedName("on_shelf")
        public int mOnShelf;
        @SerializedName("seller_count")
        public String mSellerCount;
        @SerializedName("shopkeeper_icons")
        public List<IconPromotion> mShopkeeperIcons;
        @SerializedName("price_desc")
        public String mPriceDesc;
        @SerializedName("promotion_tags")
        public List<String> mPromotionTags;
        @SerializedName("product_id")
        public int mProductId;
        @SerializedName("tag_title")
        public String mTagTitle;
        @SerializedName("bid")
        public String mBid;
        @SerializedName("event_id")
        public int mEventId;
        @SerializedName("event_title")
        public String mEventTitle;
        @SerializedName("style_type")
        public int mStyleType;
        @SerializedName("products")
        public List<BrandProductInfosBean> mProducts;
        @SerializedName("brand_group_infos")
        public BrandGroupInfosBean mBrandGroupInfos;
        /**
         * Dedupe key from the response; uniq replaces a null or empty value with sign_ followed by
         * mProductId.
         */
        @SerializedName("unique_sign")
        public String mUniqueSign;
        @SerializedName("item_track_data")
        public String mItemTrackData;
        @SerializedName("share_board")
        public ShareNewInfo mShareNewInfo;

        @SerializedName("sub_desc")
        public String mSubDesc;

        @Expose
        @SerializedName("shopkeeper_price")
        public int mShopKeeperPrice;

        @SerializedName("tags")
        public String mTags;

        @SerializedName("community_data")
        public CommunityData mCommunityData;

        /**
         * Has no SerializedName annotation, unlike the fields above; PaddingInfo2 holds four plain
         * int sides.
         */
        public PaddingInfo2 mPaddingInfo;

        /**
         * A missing on_shelf key leaves mOnShelf at 0, which equals STATE_SHELF_OFF, so such items
         * read as off the shelf.
         */
        public boolean isOnShelf(){
            return mOnShelf == STATE_SHELF_ON;
        }

        /**
         * Turns the int iid into text: 12345 becomes "12345", and a missing iid gives "0".
         */
        @Override
        public String analyseId() {
            return mIid + "";
        }

        /**
         * Returns the raw item_track_data string, which is null when the key is absent.
         */
        @Override
        public String analyseIdTrackData() {
            return mItemTrackData;
        }
    }

    /**
     * Plain holder of four int sides, all set through the constructor; it does not extend
     * MineBexBaseModel.
     */
    public static class PaddingInfo2 {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public PaddingInfo2(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * Community post snippet attached to an item: author avatar and nickname, evaluation and post
     * titles, and a list of post images.
     */
    public static class CommunityData extends MineBexBaseModel {
        @SerializedName("avatar")
        public String mAvatar;

        @SerializedName("nick")
        public String mNickname;

        @SerializedName("evaluation_title")
        public String mEvaluationTitle;
        @SerializedName("post_title")
        public String mPostTitle;
        @SerializedName("post_imgs")
        public List<String> mPostImgs;
    }

    /**
     * Brand group header: name, logo, button text, selling points and an optional coupon block.
     */
    public static class BrandGroupInfosBean extends MineBexBaseModel {
        /**
         * brand_name
         * 品牌名称
         */
        @SerializedName("brand_name")
        public String mBrandName;

        /**
         * brand_logo
         * 品牌logo
         */
        @SerializedName("brand_logo")
        public String mBrandLogo;

        /**
         *  品牌按钮文字
         */
        @SerializedName("button_text")
        public String mButtonText;
        /**
         *  selling_points
         *  品牌宣传语
         */
        @SerializedName("selling_points")
        public String mSellingPoints;

        @SerializedName("coupon_info")
        public CouponInfoBean mCouponInfo;

        public static class CouponInfoBean extends MineBexBaseModel {
            //券信息
            @SerializedName("text")
            public String mText;
            @SerializedName("highlight")
            public List<String> mHighlight;
        }
    }

    /**
     * Product shown inside a brand group. Unlike ItemsBean, its iid is a String. Its extra type
     * field has no SerializedName annotation and defaults to 0.
     */
    public static class BrandProductInfosBean extends MineBexBaseModel {
        /**
         * iid
         * 商品id
         */
        @SerializedName("iid")
        public String mIid;
        /**
         * img
         * 商品图片url
         */
        @SerializedName("img")
        public String mImg;

        @SerializedName("price")
        public int mPrice;

        @SerializedName("shopkeeper_price")
        public int mShopKeeperPrice;

        /**
         * target
         * 商品请求连接
         */
        @SerializedName("target")
        public String mTarget;

        @SerializedName("commission")
        public CommissionInfo mCommission;

        @SerializedName("shopkeeper_icons")
        public List<IconPromotion> mShopkeeperIcons;


        /**
         * item_track_data
         */
        @SerializedName("item_track_data")
        public String mItemTrackData;

        /**
         * 商品展示类型
         */
        public int type = 0;

        /**
         * Builds an entry from an image, a target and a type alone, leaving iid, prices,
         * commission and track data unset.
         */
        public BrandProductInfosBean(int type, String url, String target) {
            this.mImg = url;
            this.mTarget = target;
            this.type = type;
        }

        /**
         * Concatenation turns a null mIid, as left by the constructor, into the text null rather
         * than throwing.
         */
        @Override
        public String analyseId() {
            return mIid + "";
        }

        @Override
        public String analyseIdTrackData() {
            return mItemTrackData;
        }

    }

    /**
     * Commission value and title kept as strings; unlike CommissionBean it does not extend
     * MineBexBaseModel.
     */
    public static class CommissionInfo {
        @SerializedName("commission_value")
        public String commissionValue;
        @SerializedName("commission_title")
        public String commissionTitle;
    }

    /**
     * Recommended block: its own ItemsBean list under inner_items, plus a middle heading and a
     * middle section.
     */
    public static class RecomItemsBean extends MineBexBaseModel {

        @SerializedName("inner_items")
        public List<ItemsBean> mItems;
        @SerializedName("middle_info")
        public MiddleInfo mMiddleInfo;
        @SerializedName("middle_section")
        public MiddleSectionBean mMiddleSection;

        public static class MiddleSectionBean extends MineBexBaseModel {
            @SerializedName("text")
            public String mText;
            /**
             * Read into a long, so values beyond the int range are kept.
             */
            @SerializedName("time_base_line")
            public long mTimeBase;
        }

    }


    /**
     * Extends the shared CommissionModel with a colour string; ItemsBean, MainPromoteBean and
     * SubNewItem use this type for their commission.
     */
    public static class CommissionBean extends com.valsaro.beishop.bdbase.model.CommissionModel {

        @SerializedName("color")
        public String mColor;
    }

    public static class MiddleInfo extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;
        @SerializedName("sub_title")
        public String mSubTitle;
    }


    /**
     * Main-image tag with text, type and colour; it is the element type of
     * MainPromoteBean.mPromotionTags.
     */
    public static class PromotionTagsBean extends MineBexBaseModel {
        @SerializedName("text")
        public String mText;
        @SerializedName("type")
        public String mType;
        @SerializedName("color")
        public String mColor;
    }

    /**
     * Element type of MainPromoteBean.mTopInfo, holding a title, a post title and an avatar.
     */
    public static class TopInfoBean extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;
        @SerializedName("post_title")
        public String mPostTitle;
        @SerializedName("avatar")
        public String mAvatar;
    }

    public static class LeftTopLogTextBean extends MineBexBaseModel {
        @SerializedName("date_number")
        public String mDateNumber;
        @SerializedName("date_unit")
        public String mDateUnit;
        @SerializedName("tag_name")
        public String mTagName;
    }

    /**
     * Main promotion card, treated as a brand when mMainType is brand. It also carries optional
     * video, top info, award text, a top-left label and tags.
     */
    public static class MainPromoteBean extends MineBexBaseModel {
        /**
         * main_type
         * "brand" 表示品牌
         */
        @SerializedName("main_type")
        public String mMainType;
        @SerializedName("brand_id")
        public int mBrandId;
        @SerializedName("iid")
        public int mIid;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("img")
        public String mImg;
        @SerializedName("price")
        public int mPrice;
        @SerializedName("commission")
        public CommissionBean mCommission;
        @SerializedName("target")
        public String mTarget;
        /**
         * video_url
         */
        @SerializedName("video_url")
        public String mVideoUrl;
        /**
         * type
         */
        @SerializedName("type")
        public String mType;

        /**
         * top_info
         * 综合信息（标题，用户昵称，封面）
         */
        @SerializedName("top_info")
        public TopInfoBean mTopInfo;
        /**
         * award_text
         */
        @SerializedName("award_text")
        public String mAwardText;
        /**
         * left_top_log_text
         * 左上角引导标签
         */
        @SerializedName("left_top_log_text")
        public LeftTopLogTextBean mLeftTopLogText;
        /**
         * promotion_tags
         * 主图tag
         */
        @SerializedName("promotion_tags")
        public List<PromotionTagsBean> mPromotionTags;
        @SerializedName("origin_price")
        public int mOriginPrice;
        @SerializedName("shopkeeper_price")
        public int mShopKeeperPrice;
        @SerializedName("shopkeeper_icons")
        public List<IconPromotion> mShopkeeperIcons;
        /**
         * TextUtils.equals is null-safe here, so a missing main_type yields false instead of
         * throwing.
         */
        public boolean isBrand() {
            return TextUtils.equals(mMainType, "brand");
        }
    }

    /**
     * Secondary new-product section: one header icon block and its list of SubNewItem entries.
     */
    public static class SubNewProductModel extends MineBexBaseModel {

        @SerializedName("sub_new_icon")
        public SubNewIcon subNewIcon;
        @SerializedName("sub_items")
        public List<SubNewItem> subNewItems;

    }

    public static class SubNewIcon extends MineBexBaseModel {
        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String desc;
        @SerializedName("img")
        public String img;
    }

    public static class SubNewItem extends MineBexBaseModel {
        @SerializedName("iid")
        public int mIid;
        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String desc;
        @SerializedName("img")
        public String img;
        @SerializedName("price")
        public int price;
        @SerializedName("origin_price")
        public int originPrice;
        @SerializedName("commission")
        public CommissionBean commission;
        @SerializedName("price_title")
        public String priceTitle;
        @SerializedName("target")
        public String target;
        @SerializedName("promotion_tags")
        public List<String> promotionTags;
        @SerializedName("tag_promotion_icon")
        public IconPromotion tagPromotionIcon;
        @SerializedName("shopkeeper_icons")
        public List<IconPromotion> shopKeeperIcon;
        @SerializedName("start_time_desc")
        public String startTimeDesc;
    }

    /**
     * Entry of the tofu_info list: title, sub description, target, image and background image.
     */
    public static class TofuModel extends MineBexBaseModel {
        @SerializedName("title")
        public String title;
        @SerializedName("sub_desc")
        public String subDesc;
        @SerializedName("target")
        public String target;
        @SerializedName("img")
        public String img;
        @SerializedName("bg_img")
        public String bgImg;
    }

}
