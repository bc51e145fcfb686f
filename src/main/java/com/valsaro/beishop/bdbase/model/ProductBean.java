/*
 * Holds one product's display, price and link data and lets it travel between Android components
 * as a Parcelable. writeToParcel and the protected Parcel constructor write and read one fixed
 * sequence of fields that must stay in the same order and type. The nested CouponInfo and
 * PurchasePopover classes parcel themselves the same way. Not every field takes part: titleTag,
 * transferPopup, tljCoupon, tags, hotFeedAd, showProvinceMoney, the subdivision strings and the
 * button and promotion strings are never written, so a copy rebuilt from a Parcel has them null or
 * zero.
 */
package com.valsaro.beishop.bdbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.view.PromotionLayout;

import java.util.ArrayList;

public class ProductBean extends MineBexBaseModel implements Parcelable {

    public String itemId;//商品Id
    public String itemPicUrl;//商品主图
    public String itemTitle;//商品标题
    public String shopName;//店铺名称
    public String sourcePlatformImg;//商品渠道图标
    public String target; //跳转到相应item的Url

    public int itemDiscountPrice;//商品券后价
    public int itemPrice;//商品价格
    public int shareProfit;//该产品买手能拿到的佣金（自购）（分享）
    public int maxProfit;//该产品个人预期赚（自购）（分享）
    public int itemSale;//商品销量
    public String itemSaleDesc;//商品销量描述
    //佣金
    public int itemShareProfit; //分享赚金额
    public int itemSelfBuyProfit; //直接购买赚金额

    //优惠券
    public CouponInfo coupon;

    //渠道
    public int sourcePlatform;   //1=淘宝，2=京东
    public String platformSource;//渠道信息
    public String sourcePlatformDesc;//渠道详细信息

    //网址信息
    public String sourcePlatformBigImg;//商品详情页商品大图
    public String clickUrl;//推广Url
    public String couponClickUrl;//优惠券推广Url
    public String degradeUrl;//备用降级Url
    public ArrayList<String> smallImages;//主图
    public TitleTag titleTag;

    //是否提高佣金
    public boolean canImproveProfit;
    public String improveProfitTarget;//提高佣金信息的Url

    /**
     * True only for sourcePlatform 1; any other value, including the default 0 of an unset field,
     * gives false.
     */
    public boolean isTaobao() {
        return sourcePlatform == 1;
    }

    /**
     * Checks for value 2, so a product is never both Taobao and JD but can be neither.
     */
    public boolean isJD() {
        return sourcePlatform == 2;
    }

    public int showProvinceMoney;

    public String itemTrackData;

    public PurchasePopover purchasePopover;

    public int newUserWelfare;
    public int homePosition;

    public boolean isSpecial;
    public int mStyleType;
    public int similarPositionType;
    public String buyButtonDesc;
    public String buyButtonColor;
    public String pricePrefix;

    public boolean isLeft;

    public String promotionTag;
    public ArrayList<PromotionLayout.PromotionVO> tags;

    public TransferPopup transferPopup;//转单弹窗
    public TljCouponInfo tljCoupon;

    public String recommendTarget;

    public String subdivisionRank;
    public String subdivisionName;
    public String subdivisionRankTarget;
    public String subdivisionRankDesc;

    public ArrayList<Ads> hotFeedAd;
    /**
     * Parcels its five fields in declaration order, and its Parcel constructor reads them back in
     * that same order, so a new field must be added at the same place in both.
     */
    public static class CouponInfo extends MineBexBaseModel implements Parcelable {
        public int couponMoney;
        public String startTime;
        public String endTime;
        public String desc;
        public String couponTitle;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(couponMoney);
            dest.writeString(startTime);
            dest.writeString(endTime);
            dest.writeString(desc);
            dest.writeString(couponTitle);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Found on this class when ProductBean's Parcel constructor calls readParcelable, and used
         * to rebuild the coupon that writeParcelable stored.
         */
        public static final Creator<CouponInfo> CREATOR = new Creator<CouponInfo>() {
            @Override
            public CouponInfo createFromParcel(Parcel in) {
                return new CouponInfo(in);
            }

            @Override
            public CouponInfo[] newArray(int size) {
                return new CouponInfo[size];
            }
        };

        protected CouponInfo(Parcel in) {
            couponMoney = in.readInt();
            startTime = in.readString();
            endTime = in.readString();
            desc = in.readString();
            couponTitle = in.readString();
        }
    }

    /**
     * Reuses CouponInfo's parcel format unchanged: remainCount is not written by the inherited
     * writeToParcel and is not read by this constructor.
     */
    public static class TljCouponInfo extends CouponInfo {
        public int remainCount;

        protected TljCouponInfo(Parcel in) {
            super(in);
        }
    }

    /**
     * Parcels icon then text, and the constructor reads the same two strings in the same order.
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
            dest.writeString(icon);
            dest.writeString(text);
        }

        public static final Creator<PurchasePopover> CREATOR = new Creator<PurchasePopover>() {
            @Override
            public PurchasePopover createFromParcel(Parcel in) {
                return new PurchasePopover(in);
            }

            @Override
            public PurchasePopover[] newArray(int size) {
                return new PurchasePopover[size];
            }
        };

        protected PurchasePopover(Parcel in) {
            icon = in.readString();
            text = in.readString();
        }
    }

    /**
     * String.valueOf returns a non-null itemId unchanged, but turns a null itemId into the text
     * "null".
     */
    @Override
    public String analyseId() {
        return String.valueOf(itemId);
    }

    @Override
    public String analyseIdTrackData() {
        return itemTrackData;
    }

    /**
     * Not Parcelable, and ProductBean's parcel code skips transferPopup, so this data is lost when
     * a ProductBean passes through a Parcel.
     */
    public static class TransferPopup extends MineBexBaseModel {
        public String title;
        public String subTitle;
        public String icon;
        public String bgImage;

        public boolean self;

        public boolean isTlj;

    }

    /**
     * Leaves every field at its default of null, 0 or false; the Parcel-based constructor is
     * protected and is reached through CREATOR.
     */
    public ProductBean() {
    }

    /**
     * Holds a tag image URL with its size; like TransferPopup, it is not part of ProductBean's
     * parcel.
     */
    public static class TitleTag extends MineBexBaseModel {
        public String url;
        public int height;
        public int width;
    }

    /**
     * Rebuilds a ProductBean through the protected Parcel constructor; newArray lets Android
     * allocate typed arrays of it.
     */
    public static final Creator<ProductBean> CREATOR = new Creator<ProductBean>() {
        @Override
        public ProductBean createFromParcel(Parcel in) {
            return new ProductBean(in);
        }

        @Override
        public ProductBean[] newArray(int size) {
            return new ProductBean[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a fixed sequence that the Parcel constructor reads back one to one. itemSale and
     * itemSaleDesc come before shareProfit here, unlike the declaration order, so any change must
     * keep both methods in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(itemPicUrl);
        dest.writeString(itemTitle);
        dest.writeString(shopName);
        dest.writeString(sourcePlatformImg);
        dest.writeString(target);
        dest.writeInt(itemDiscountPrice);
        dest.writeInt(itemPrice);
        dest.writeInt(itemSale);
        dest.writeString(itemSaleDesc);
        dest.writeInt(shareProfit);
        dest.writeInt(maxProfit);
        dest.writeInt(itemShareProfit);
        dest.writeInt(itemSelfBuyProfit);
        // writeParcelable stores the class name before the fields, or a null marker when coupon is
        // null, which readParcelable then returns as null.
        dest.writeParcelable(coupon, flags);
        dest.writeInt(sourcePlatform);
        dest.writeString(platformSource);
        dest.writeString(sourcePlatformDesc);
        dest.writeString(sourcePlatformBigImg);
        dest.writeString(clickUrl);
        dest.writeString(couponClickUrl);
        // A null smallImages list is written as a length of -1, and createStringArrayList reads it
        // back as null, not as an empty list.
        dest.writeStringList(smallImages);
        // Booleans travel as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.canImproveProfit ? (byte) 1 : (byte) 0);
        dest.writeString(improveProfitTarget);
        dest.writeString(degradeUrl);
        dest.writeString(itemTrackData);
        dest.writeParcelable(this.purchasePopover, flags);
        dest.writeInt(this.homePosition);
        dest.writeByte(this.isSpecial ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mStyleType);
        dest.writeByte(this.isLeft ? (byte) 1 : (byte) 0);
        dest.writeInt(this.similarPositionType);
    }

    protected ProductBean(Parcel in) {
        itemId = in.readString();
        itemPicUrl = in.readString();
        itemTitle = in.readString();
        shopName = in.readString();
        sourcePlatformImg = in.readString();
        target = in.readString();
        itemDiscountPrice = in.readInt();
        itemPrice = in.readInt();
        itemSale = in.readInt();
        itemSaleDesc = in.readString();
        shareProfit = in.readInt();
        maxProfit = in.readInt();
        itemShareProfit = in.readInt();
        itemSelfBuyProfit = in.readInt();
        // Passes CouponInfo's class loader so the nested class can be resolved when the Parcel is
        // read in another component.
        coupon = in.readParcelable(CouponInfo.class.getClassLoader());
        sourcePlatform = in.readInt();
        platformSource = in.readString();
        sourcePlatformDesc = in.readString();
        sourcePlatformBigImg = in.readString();
        clickUrl = in.readString();
        couponClickUrl = in.readString();
        smallImages = in.createStringArrayList();
        canImproveProfit = in.readByte() != 0;
        improveProfitTarget = in.readString();
        degradeUrl = in.readString();
        itemTrackData = in.readString();
        purchasePopover = in.readParcelable(PurchasePopover.class.getClassLoader());
        homePosition = in.readInt();
        isSpecial = in.readByte() != 0;
        mStyleType = in.readInt();
        isLeft = in.readByte() != 0;
        similarPositionType = in.readInt();
    }
}
