package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 新人贝币套餐弹窗的数据：套餐商品 iid、可选套餐（每个套餐含若干张券），或新版的单一套餐（V2）。
 * Prices are in cents.
 */
public class NewCustomerCouponDTO extends CommonData {

    @SerializedName("iid")
    public String iid;

    @SerializedName("dialog_title")
    public String mDialogTitle;

    @SerializedName("icon")
    public String mIcon;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("coupon_info")
    public List<CouponInfoDTO> couponInfo;

    @SerializedName("coupon_info_v2")
    public CouponInfoV2 mCouponInfoV2;

    /**
     * One package: its title, sku, original price and the coupons it holds.
     */
    public static class CouponInfoDTO extends MineBexBaseModel {
        @SerializedName("title")
        public String title;

        @SerializedName("sku_id")
        public String skuId;

        @SerializedName("origin_price")
        public int originPrice;

        @SerializedName("detail")
        public List<CouponDetail> detail;
    }

    public static class CouponDetail extends MineBexBaseModel {
        @SerializedName("img")
        public String img;

        @SerializedName("num")
        public int num;
    }

    public static class CouponInfoV2 extends MineBexBaseModel {
        @SerializedName("iid")
        public String iid;

        @SerializedName("sku_id")
        public String skuId;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("btn_text")
        public String mBtnText;

        @SerializedName("price")
        public int price;

        @SerializedName("origin_price")
        public int originPrice;

        @SerializedName("coupon_img")
        public CouponImg couponImg;
    }

    public static class CouponImg extends MineBexBaseModel {
        @SerializedName("icon")
        public String mIcon;
    }
}
