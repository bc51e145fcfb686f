/*
 * Holds one product from a response, with nested types for coupons, popups, buttons and title
 * tags, and can be sent through an Android Parcel. writeToParcel and the Parcel constructor move a
 * fixed subset of fields in one shared order, and CREATOR rebuilds an instance from that stream;
 * fields outside that subset are not carried across. isTaobao and isJD classify the product by
 * sourcePlatform. analyseId and analyseIdTrackData override base-model statistics hooks and supply
 * item_id and itemTrackData.
 */
package com.valsaro.beishop.fanli.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.view.PromotionLayout;

import java.util.ArrayList;

/**
 * @description 商品数据类型
 */

public class ProductBean extends MineBexBaseModel implements Parcelable {

    /**
     * 商品 ID
     */
    public String item_id;

    /**
     * Kept apart from item_id: only item_id is written to a parcel and returned by analyseId, so a
     * value set here alone is lost in a parcel round trip and never reported.
     */
    public String itemId;

    /**
     * 商品图片
     */
    public String item_img;

    /**
     * 商品标题
     */
    public String title;

    public String shopName;

    /**
     * 商品跳转 URL
     */
    public String target;

    /**
     * 商品售卖价格
     */
    public int itemDiscountPrice;

    public int price;

    /**
     * 商品销量
     */
    public int itemSale;

    /**
     * 商品销量描述
     */
    public String itemSaleDesc;

    //保存分享收益 不变的
    public int shareProfit;
    /**
     * maxProfit and itemShareProfit are written to the parcel right after shareProfit; buyProfit
     * is not written, so it reads back as 0 after a round trip.
     */
    public int maxProfit;
    public int itemShareProfit;
    public int buyProfit;

    /**
     * 分享收益
     */
    public int cms_amt;

    public int retail_price;

    public int coupon_amt;

    /**
     * 商品来源平台
     * 1 - 淘宝
     * 2 - 京东
     */
    public int sourcePlatform;

    /**
     * 商品来源平台名称
     */
    public String platformName;

    /**
     * 商品来源平台名称，Weex商详使用
     */
    public String platform_name;

    /**
     * 商品来源平台图片
     */
    public String platform_icon_img;

    /**
     * 商品来源信息，淘系包括店铺名,京东包括自营和第三方
     */
    public String platformSource;

    public String subdivisionName;
    public String sourcePlatformDesc;

    /**
     * 商品来源平台图标
     */
    public String sourcePlatformImg;

    /**
     * 商品来源平台 大图（用于详情） 如果来源平台图标为空，使用大图显示
     */
    public String sourcePlatformBigImg;

    /**
     * 单品自买收益
     */
    public int itemSelfBuyProfit;

    public String recommendTarget;

    /**
     * targe，支持三端的跳转
     * 调转到官网或详情
     */
    public String schemaUrl;

    /**
     * 手机详情页地址
     */
    public String clickUrl;

    /**
     * 淘宝优惠券兑换连接（含推广位）
     */
    public String couponClickUrl;

    public String completeTaobaoCode;

    /**
     * 商品配图
     */
    public ArrayList<String> smallImages;

    /**
     * 商品分享页跳转地址
     */
    public String sharePageUrl;

    /**
     * 抵扣优惠券信息
     */
    public CouponInfo coupon;

    /**
     * 推荐语，购买，分享按钮右侧文本
     */
    public String buyRecommendText;

    /**
     * 券第二行显示
     */
    public String subdivisionRank;

    /**
     * 是否可继续提高收益
     */
    public boolean canImproveProfit;

    public String improveProfitTarget;

    /**
     * 日常提升优惠券三行显示
     */
    public String subdivisionRankDesc;

    /**
     * 日常推广的优惠券相关说明
     * 可提升
     */
    public String subdivisionRankTarget;

    /**
     * 券右侧佣金
     */
    public String pricePrefix;

    /**
     * Buy and share buttons share one shape; like every nested object here except purchasePopover,
     * neither is written to the parcel.
     */
    public BuyOrShareButtonBean buyButton;

    public BuyOrShareButtonBean shareButton;

    public String buyButtonColor;

    public ShareNewInfo shareBoard;

    public String buyButtonDesc;

    public TitleTag titleTag;

    public String degradeUrl;

    public ArrayList<PromotionLayout.PromotionVO> tags;
    /**
     * 埋点参数
     */
    public String itemTrackData;

    public String itemTitle;

    public String itemPicUrl;

    /**
     * Reuses ProductDetailTem.AdvantageBean, so this block has the same shape as in the detail
     * response.
     */
    public ProductDetailTem.AdvantageBean advantageInfo;

    public String promotionTag;

    public int showProvinceMoney;

    public UpgradeGuideInfo upgradeGuideInfo;

    public TransferPopup transferPopup;

    public ProductDetailTem.ProfitPopoverInfo profitPopover;

    /**
     * TljCouponInfo adds remainCount to the CouponInfo fields; this field is not part of the
     * parcel stream.
     */
    public TljCouponInfo tljCoupon;

    public int itemPrice;


    /**
     * Coupon details that can travel in a Parcel on their own; ProductBean's writeToParcel does
     * not include its coupon field.
     */
    public static class CouponInfo extends MineBexBaseModel implements Parcelable{

        /**
         * 优惠券面额
         */
        public int couponMoney;

        /**
         * 优惠券开始时间
         */
        public String startTime;

        /**
         * 优惠券结束时间
         */
        public String endTime;

        /**
         * 优惠券适用
         */
        public String desc;

        /**
         * 优惠券标题
         */
        public String couponTitle;

        /**
         * Not part of the parcel stream below, so it reads back as 0 after a round trip.
         */
        public int couponDenomination;

        /**
         * Writes the int couponMoney, then four strings; the Parcel constructor must read them in
         * this exact order because a Parcel stream carries no field names.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.couponMoney);
            dest.writeString(this.startTime);
            dest.writeString(this.endTime);
            dest.writeString(this.desc);
            dest.writeString(this.couponTitle);
        }

        /**
         * Reads in write order; a string written as null comes back as null.
         */
        protected CouponInfo(Parcel in) {
            this.couponMoney = in.readInt();
            this.startTime = in.readString();
            this.endTime = in.readString();
            this.desc = in.readString();
            this.couponTitle = in.readString();
        }

        /**
         * 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this static CREATOR by name when it rebuilds a CouponInfo from a
         * Parcel.
         */
        public static final Creator<CouponInfo> CREATOR = new Creator<CouponInfo>() {
            public CouponInfo createFromParcel(Parcel source) {
                return new CouponInfo(source);
            }

            public CouponInfo[] newArray(int size) {
                return new CouponInfo[size];
            }
        };
    }

    /**
     * Its only constructor passes straight to the CouponInfo Parcel reader, which does not read
     * remainCount, so remainCount stays 0 when built that way.
     */
    public static class TljCouponInfo extends CouponInfo {

        public int remainCount;

        protected TljCouponInfo(Parcel in) {
            super(in);
        }
    }


    public static class TransferPopup extends MineBexBaseModel{

        public String title;
        public String subTitle;
        public String bgImage;
        public String icon;

        public boolean self;
        public boolean isTlj;
    }

    /**
     * Same url, width and height shape as TitleTag and ProductDetailTem.IconInfo, but a separate
     * type.
     */
    public static class IconFanliDetail extends MineBexBaseModel {
        public String url;
        public int width;
        public int height;

    }

    public static class TitleTag extends MineBexBaseModel{

        public String url;
        public int width;
        public int height;

    }

    public static class UpgradeGuideInfo extends MineBexBaseModel{

        public String bgImg;
        public IconFanliDetail icon;
        public String jumpArrow;
        public String jumpText;
        public String jumpTextColor;
        public String jumpTarget;
        public String activityDesc;

    }

    public static class BuyOrShareButtonBean extends MineBexBaseModel{

        public String text;
        public String color;
        public int profit;
        public String status;
        public String colorBegin;
        public String colorEnd;

    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True only for sourcePlatform 1; any other value, including the default 0 of an unset field,
     * counts as neither Taobao nor JD.
     */
    public boolean isTaobao() {
        return sourcePlatform == 1;
    }

    /**
     * True only for sourcePlatform 2; both checks are false for 0, so an unset platform falls
     * through both.
     */
    public boolean isJD() {
        return sourcePlatform == 2;
    }

    /**
     * Writes 31 values in a fixed order that the Parcel constructor reads back one for one;
     * inserting, removing or reordering a line here without the same change there shifts every
     * later read onto the wrong field. Booleans go out as a single byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.item_id);
        dest.writeString(this.item_img);
        dest.writeString(this.title);
        dest.writeString(this.shopName);
        dest.writeString(this.sourcePlatformImg);
        dest.writeString(this.target);
        dest.writeInt(this.itemDiscountPrice);
        dest.writeInt(this.price);
        dest.writeInt(this.itemSale);
        dest.writeString(this.itemSaleDesc);
        dest.writeInt(this.shareProfit);
        dest.writeInt(this.maxProfit);
        dest.writeInt(this.itemShareProfit);
        dest.writeInt(this.itemSelfBuyProfit);
        dest.writeInt(this.sourcePlatform);
        dest.writeString(this.platformSource);
        dest.writeString(this.sourcePlatformDesc);
        dest.writeString(this.sourcePlatformBigImg);
        dest.writeString(this.clickUrl);
        dest.writeString(this.couponClickUrl);
        // A null list is written as length -1 and comes back null from createStringArrayList; an
        // empty list comes back empty.
        dest.writeStringList(this.smallImages);
        dest.writeByte(this.canImproveProfit ? (byte) 1 : (byte) 0);
        dest.writeString(this.improveProfitTarget);
        dest.writeString(this.degradeUrl);
        dest.writeString(this.itemTrackData);
        // Writes the class name and then the popover's own fields, or a null marker when
        // purchasePopover is null; flags are passed on to the nested write.
        dest.writeParcelable(this.purchasePopover, flags);
        dest.writeInt(this.homePosition);
        dest.writeByte(this.isSpecial ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mStyleType);
        dest.writeByte(this.isLeft ? (byte) 1 : (byte) 0);
        dest.writeInt(this.similarPositionType);
    }

    /**
     * Empty constructor so instances can be made without a Parcel; every field starts at its Java
     * default.
     */
    public ProductBean() {
    }

    /**
     * Must mirror writeToParcel value by value; fields it does not read keep their Java defaults
     * (null, 0, false).
     */
    protected ProductBean(Parcel in) {
        this.item_id = in.readString();
        this.item_img = in.readString();
        this.title = in.readString();
        this.shopName = in.readString();
        this.sourcePlatformImg = in.readString();
        this.target = in.readString();
        this.itemDiscountPrice = in.readInt();
        this.price = in.readInt();
        this.itemSale = in.readInt();
        this.itemSaleDesc = in.readString();
        this.shareProfit = in.readInt();
        this.maxProfit = in.readInt();
        this.itemShareProfit = in.readInt();
        this.itemSelfBuyProfit = in.readInt();
        this.sourcePlatform = in.readInt();
        this.platformSource = in.readString();
        this.sourcePlatformDesc = in.readString();
        this.sourcePlatformBigImg = in.readString();
        this.clickUrl = in.readString();
        this.couponClickUrl = in.readString();
        this.smallImages = in.createStringArrayList();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel wrote.
        this.canImproveProfit = in.readByte() != 0;
        this.improveProfitTarget = in.readString();
        this.degradeUrl = in.readString();
        this.itemTrackData = in.readString();
        // The PurchasePopover class loader lets readParcelable find PurchasePopover.CREATOR; a
        // null written there comes back as null.
        this.purchasePopover = in.readParcelable(PurchasePopover.class.getClassLoader());
        this.homePosition = in.readInt();
        this.isSpecial = in.readByte() != 0;
        this.mStyleType = in.readInt();
        this.isLeft = in.readByte() != 0;
        this.similarPositionType = in.readInt();
    }

    /**
     * Android looks up this static CREATOR by name when it rebuilds a ProductBean, for example
     * from a parcelable extra.
     */
    public static final Creator<ProductBean> CREATOR = new Creator<ProductBean>() {
        public ProductBean createFromParcel(Parcel source) {
            return new ProductBean(source);
        }

        public ProductBean[] newArray(int size) {
            return new ProductBean[size];
        }
    };

    /**
     * Icon and text of the purchase bubble; it is the only nested object that ProductBean writes
     * into its parcel.
     */
    public static class PurchasePopover extends MineBexBaseModel implements Parcelable {
        public String icon;
        public String text;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // icon then text; the Parcel constructor reads them in the same order.
            dest.writeString(this.icon);
            dest.writeString(this.text);
        }

        protected PurchasePopover(Parcel in) {
            this.icon = in.readString();
            this.text = in.readString();
        }

        public static final Creator<PurchasePopover> CREATOR = new Creator<PurchasePopover>() {
            public PurchasePopover createFromParcel(Parcel source) {
                return new PurchasePopover(source);
            }

            public PurchasePopover[] newArray(int size) {
                return new PurchasePopover[size];
            }
        };
    }

    /**
     * @return bd统计 itemID
     */
    @Override
    public String analyseId() {
        // The concatenation always yields a String: a null item_id gives the text null, and itemId
        // is never consulted.
        return item_id + "";
    }

    /**
     * @return 统计track_data
     */
    @Override
    public String analyseIdTrackData() {
        // Returned as stored, so it may be null; itemTrackData is parceled, so it survives a round
        // trip.
        return itemTrackData;
    }

    /**
     * 购买气泡
     */
    public PurchasePopover purchasePopover;

    /**
     * 列表使用，新手免单
     */
    public boolean isSpecial;

    /**
     * 新手免单样式
     */
    public int mStyleType;

    public boolean isLeft;

    /**
     * Neither hotFeedAd nor newUserWelfare is written to the parcel.
     */
    public ArrayList<Ads> hotFeedAd;

    public int newUserWelfare;

    /**
     * 首页位置
     */
    public int homePosition;

    /**
     * 相似商品位置
     */
    public int similarPositionType;
}
