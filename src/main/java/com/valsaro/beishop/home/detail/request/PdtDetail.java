/*
 * Gson model of the shared part of a product detail reply: SKU data, prices, stock, descriptions,
 * pintuan and presale blocks, related brand items, coupons, guarantees and many display icons.
 * Most fields map to one JSON key each; mRawThumbnail, mVid and a few flags carry no
 * @SerializedName. getThumbnails builds a list from the raw vid-to-URL map on its first call and
 * caches it. The list is sorted by vid with the mVid image moved to the front, so mRawThumbnail
 * and mVid must be in place before that call. isVideoUrlAvailable checks for a non-blank video
 * URL.
 */
package com.valsaro.beishop.home.detail.request;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.ItemDetail;
import com.valsaro.minebex.model.SizeItem;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.home.detail.model.PromAtmoModel;
import com.valsaro.beishop.home.home.model.CommissionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情公共部分
 */
public class PdtDetail extends MineBexBaseModel {
    /**
     * 商品信息结构体
     */
    @SerializedName("sku")
    public BdSku sku;
    @SerializedName("desc")
    public String desc;
    @SerializedName("hint")
    public Hint hint;
    @SerializedName("desc_icon")
    public String descIcon;
    @SerializedName("item_material")
    public PdtItemMaterial itemMaterial;
    @SerializedName("commission")
    public CommissionModel mCommissionInfo; //佣金信息
    @SerializedName("prom_atmo_new")
    public PromAtmoModel mPromAtmo;
    @SerializedName("hot_sell_rank_info")
    public HotSellRankInfo mHotSellRankInfo;

    /**
     * 商品编号
     */
    @SerializedName("product_id")
    public int productId;

    /**
     * Item id, kept apart from productId; the request classes in this package send it as iid.
     */
    @SerializedName("iid")
    public int iid;

    @SerializedName("brand_related")
    public List<PdtBrandRelated> brandRelated;

    /**
     * 商品主图，key 为图片的 vid
     */
    public LinkedHashMap<Integer, String> mRawThumbnail;
    /**
     * 商品描述详情：图文分栏
     */
    @SerializedName("detail")
    public JsonArray mPictureTextGroups;
    /**
     * 商品描述详情：图文（商品详情）
     */
    @SerializedName("detail_html")
    public PdtHtml detailHtml;
    /**
     * 商品描述详情图片
     */
    @SerializedName("detail_imgs")
    public List<String> detailImgs;

    /**
     * Price held as text, unlike the integer price and originPrice fields below.
     */
    @SerializedName("region_price")
    public String regionPrice;

    /**
     * 保障政策信息
     */
    @SerializedName("guarantee_tags")
    public List<String> guaranteeTags;
    public String mStockLeftDesc;
    public String mSellerCountDesc;

    /**
     * 是否热销
     */
    @SerializedName("is_super_hot")
    public boolean isSuperHot;

    /**
     * 热销字样icon
     */
    @SerializedName("super_hot_icon")
    public String superHotIcon;

    /**
     * 售卖数量描述
     */
    @SerializedName("seller_count")
    public String sellerCount;

    @SerializedName("coupon_info")
    public PdtCouponInfo couponInfo;

    @SerializedName("inspection_certificate")
    public List<InspectionCertificateBean> mInspectionCertificate;

    @SerializedName("guarantee_info")
    public PdtGuaranteeInfo mGuaranteeInfo;
    /**
     * 检查证书
     */
    public static class InspectionCertificateBean extends MineBexBaseModel {
        @SerializedName("image_url")
        public String mImageUrl;
    }

    /**
     * Cache built by getThumbnails from mRawThumbnail. Once it is non-null it is returned as is,
     * so later changes to mRawThumbnail or mVid do not reach it.
     */
    private List<ItemDetail.Thumbnail> mThumbnail;

    /**
     * Turns each map entry into a Thumbnail whose vid is the key and whose display and share
     * images are both the URL value, then orders the list with ascSort.
     */
    public List<ItemDetail.Thumbnail> getThumbnails() {
        if (mThumbnail == null) {
            // A null or empty map gives an empty list, and that empty list is cached too, so a map
            // filled in later never appears in the result.
            if (mRawThumbnail == null || mRawThumbnail.isEmpty()) {
                mThumbnail = new ArrayList<ItemDetail.Thumbnail>();
            } else {
                // Presized to the map size. For example, a map inserted as {3: a, 1: b, 2: c} with
                // mVid 2 yields 3, 1, 2 in insertion order, sorts to 1, 2, 3, and then moves 2
                // first to give 2, 1, 3.
                mThumbnail = new ArrayList<ItemDetail.Thumbnail>(mRawThumbnail.size());
                if (mRawThumbnail != null && !mRawThumbnail.isEmpty()) {
                    synchronized (mThumbnail) {
                        for (Map.Entry<Integer, String> entry : mRawThumbnail.entrySet()) {
                            ItemDetail.Thumbnail th = new ItemDetail.Thumbnail();
                            th.mVId = entry.getKey();
                            th.mImage = entry.getValue();
                            // The share image starts as the same URL as the display image.
                            th.mShareImage = entry.getValue();
                            mThumbnail.add(th);
                        }
                    }
                    ascSort(mThumbnail);
                }
            }
        }
        return mThumbnail;
    }

    /**
     * Sorts in place by vid ascending, then moves the first thumbnail whose vid equals mVid to
     * index 0. If no vid matches, the ascending order stays.
     */
    private void ascSort(List<ItemDetail.Thumbnail> thumbnails) {
        Collections.sort(thumbnails, new Comparator<ItemDetail.Thumbnail>() {

            @Override
            public int compare(ItemDetail.Thumbnail o1, ItemDetail.Thumbnail o2) {
                return o1.mVId - o2.mVId;
            }
        });
        //将vid为mVid的图片移到首位
        for (ItemDetail.Thumbnail thumbnail : thumbnails) {
            // The break right after the move is needed: going on with the for-each loop over the
            // changed list could throw ConcurrentModificationException.
            if (thumbnail.mVId == mVid) {
                thumbnails.remove(thumbnail);
                thumbnails.add(0, thumbnail);
                break;
            }
        }
    }

    /**
     * One related product in the brand list. Price and originPrice are integers, while stock is
     * text.
     */
    public static class PdtBrandRelated extends MineBexBaseModel {
        /**
         * 品牌名
         */
        @SerializedName("brand")
        public String brand;
        /**
         * 商品描述
         */
        @SerializedName("title")
        public String title;
        @SerializedName("img")
        public String img;
        @SerializedName("target")
        public String target;
        @SerializedName("price")
        public int price;
        @SerializedName("origin_price")
        public int originPrice;
        @SerializedName("stock")
        public String stock;
        @SerializedName("iid")
        public int iid;
    }

    /**
     * Title and subtitle pair read from the hint key.
     */
    public static class Hint extends MineBexBaseModel {
        @SerializedName("subtitle")
        public String subtitle;
        @SerializedName("title")
        public String title;
    }

    /**
     * Purchase limit and its text, used as the values of mLimitSkuMap.
     */
    public static class LimitModel extends MineBexBaseModel {
        @SerializedName("limit_num")
        public int mLimitNum;
        @SerializedName("limit_num_text")
        public String mLimitNumText;
    }

    /**
     * Vid of the image that getThumbnails puts first. It has no annotation, so it stays 0 unless
     * set; with no vid 0 entry, the list keeps its ascending order.
     */
    public int mVid;

    @SerializedName("title")
    public String title;

    /**
     * 限购数量
     */
    @SerializedName("limit_num_v1")
    public int mLimitNum;
    /**
     * Text paired with mLimitNum. Both read the _v1 keys, while LimitModel uses the plain
     * limit_num keys for each map entry.
     */
    @SerializedName("limit_num_text_v1")
    public String mLimitNumDesc;

    /**
     * 价格
     */
    @SerializedName("price")
    public int price;
    /**
     * 划线价
     */
    @SerializedName("origin_price")
    public int originPrice;

    /**
     * 库存文案
     */
    @SerializedName("stock_text")
    public String stockText;
    /**
     * 预售文案
     */
    @SerializedName("pre_sale_text")
    public String preSaleText;

    /**
     * 库存
     */
    @SerializedName("stock")
    public int stock;
    /**
     * 是否显示"商品素材"Tab
     */
    @SerializedName("show_material_tab")
    public boolean showMaterialTab;

    /**
     * 提示信息
     */
    @SerializedName("message")
    public String message;

    /**
     * 分享码传递内容
     */
    @SerializedName("share_invite_info")
    public ShareInfo shareInfo;

    /**
     * 上下架状态
     */
    @SerializedName("success")
    public boolean success = true;

    /**
     * 海淘商品信息
     */
    @SerializedName("oversea_info")
    public PdtOverseaInfo overseaInfo;

    /**
     * 拼团信息
     */
    @SerializedName("pintuan_info")
    public PintuanInfo mPintuanInfo;
    /**
     * 是否是拼团的商品
     */
    @SerializedName("is_pintuan")
    public boolean mIsPintuan;

    /**
     * 是否是拼团老带新的商品
     */
    @SerializedName("is_pintuan_lao_dai_xin")
    public boolean mIsPintuanOldCarryNew; //该字段用于判断当前活动是老带新活动


    /**
     * 是否不能加入购物车
     */
    public boolean mDonotdAddToCart;


    public boolean isFightGroupBuy;
    /**
     * 预售信息
     */
    @SerializedName("presell_info")
    @Expose
    public PresellInfo presellInfo;

    /**
     * Checked by isVideoUrlAvailable before use.
     */
    @SerializedName("video_url")
    @Expose
    public String mVideoUrl;

    @SerializedName("product_sizes")
    @Expose
    public List<SizeItem> mProductSize;

    @SerializedName("product_size_detail_url")
    @Expose
    public String mProductSizeUrl;

    /**
     * String-keyed map of LimitModel entries. As a LinkedHashMap, it keeps the key order of the
     * JSON object.
     */
    @SerializedName("limit_sku_map")
    @Expose
    public LinkedHashMap<String, LimitModel> mLimitSkuMap;

    @SerializedName("yaofeng_icon")
    @Expose
    public YaofengIcon yaofengIcon;

    @SerializedName("is_factory_outlet")
    public boolean mIsFactoryOutlet;

    @SerializedName("main_img_icon")
    public IconPromotion mMainImgIcon;

    @SerializedName("hidden_countdown")
    public boolean mHiddenCountdown;
    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mSubTitleIcons;

    @Expose
    @SerializedName("title_icon")
    public IconPromotion mTitleIcon;

    @Expose(serialize = false)
    public int skuId;

    @Expose(serialize = false)
    public int addCartNum;

    @SerializedName("title_copy_text")
    public String titleCopyText;

    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @SerializedName("gmt_end")
    public long mGmtEnd;

    @SerializedName("pdt_summary")
    public String mPdtSummary;

    /**
     * Icon block with its own target, width and height. Unlike the other nested models here, it
     * does not extend MineBexBaseModel.
     */
    public static class YaofengIcon {

        @Expose
        @SerializedName("icon")
        public String icon;
        @Expose
        @SerializedName("icon_target")
        public String iconTarget;
        @Expose
        @SerializedName("icon_width")
        public int iconWidth;
        @Expose
        @SerializedName("icon_height")
        public int iconHeight;
    }


    /**
     * 预售信息
     */
    public static class PresellInfo extends MineBexBaseModel {
        /**
         * 尾款支付时间 文字描述
         */
        @SerializedName("retainage_time_text")
        public String retainageTimeText;
        /**
         * 预售价 文字描述
         */
        @SerializedName("promotion_price_desc")
        public String mPromotionPriceDesc;

        @SerializedName("region_deposit_price_text")
        public String regionDepositPriceText;

    }

    public static class PdtItemMaterial extends MineBexBaseModel {
        /***
         * 素材文案
         */
        @SerializedName("share_desc")
        public String desc;
        /***
         * 素材标题
         */
        @SerializedName("share_title")
        public String title;
        /**
         * 素材图片
         */
        @SerializedName("share_imgs")
        public List<String> imgs;
    }

    /**
     * 拼团商品信息
     */
    public static class PintuanInfo extends MineBexBaseModel {
        /**
         * 拼团价
         */
        @SerializedName("price")
        public int price;

        /**
         * The group code; GetPdtDetailDynamicRequest.setParticipationGroupCode sends a value under
         * the same key name.
         */
        @SerializedName("participation_group_code")
        public String participationGroupCode;
        /**
         * 活动规则
         */
        @SerializedName("rule_info")
        public PintuanRuleInfo ruleInfo;

        /**
         * 拼团商品文字提示
         */
        @SerializedName("pintuan_text")
        public String pintuanText;
    }
    /**
     * Rule block of a pintuan item: a title over a list of entries, each with a title and desc.
     */
    public static class PintuanRuleInfo extends MineBexBaseModel {
        @SerializedName("title")
        public String title;
        @SerializedName("contents")
        public List<PintuanContentInfo> contents;
    }

    public static class PintuanContentInfo extends MineBexBaseModel {
        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String desc;
    }

    public static class HotSellRankInfo extends MineBexBaseModel {
        public String desc;
        public String icon;
        public String target;
    }

    /**
     * Returns true only for a non-null URL with at least one character above a space. For example,
     * null, "" and "  " all give false, while " a " gives true.
     */
    public boolean isVideoUrlAvailable(){
       return !TextUtils.isEmpty(mVideoUrl) && mVideoUrl.trim().length() != 0;
    }
}
