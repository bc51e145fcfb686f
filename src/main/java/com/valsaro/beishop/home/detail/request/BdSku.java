/*
 * Gson model of an item's SKU data that extends SKU with price, presale, coupon, commission,
 * address and display fields. Its helpers read the inherited stock map mRawStock and value map
 * mRawKV, and none of them changes either map. Stock map keys are read as the letter v before each
 * value id, such as "v12v34". The helpers split on that letter to build a price range string, a
 * readable spec description, or an SKUParam when exactly one combination is in stock.
 */
package com.valsaro.beishop.home.detail.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.SKU;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.home.detail.bottom.Image;
import com.valsaro.beishop.home.detail.model.AllowanceBannerInfo;
import com.valsaro.beishop.home.detail.model.DoubleCommissionInfoModel;
import com.valsaro.beishop.home.detail.model.PdtVipTipsDialogModel;
import com.valsaro.beishop.home.detail.model.PromotionIconsModel;
import com.valsaro.beishop.home.detail.model.PromotionIcons;
import com.valsaro.beishop.home.home.model.CommissionModel;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BdSku extends SKU {

    @SerializedName("price")
    public int price;

    /**
     * 商品状态，1 为在售
     */
    @SerializedName("status")
    public int mStatus;

    //拼团价
    @SerializedName("pintuan_price")
    public int mPintuanPrice;

    @SerializedName("pintuan_region_price")
    public String mPintuanRegionPrice;

    //拼团成功条件
    @SerializedName("pintuan_require_text")
    public String pintuanRequireText;

    //小店落地价
    @SerializedName("shopkeeper_price")
    public int mShopKeeperPrice;
    //原价
    @SerializedName("origin_price")
    public int originPrice;

    public static class AddressInfo extends MineBexBaseModel {

        @SerializedName("iid")
        public int mIid;

        @SerializedName("address_id")
        public int mAddrId;

        @SerializedName("address")
        public String mAddr;

        @SerializedName("desc")
        public String mDesc;

        @SerializedName("has_stock")
        public boolean mHasStock;

        @SerializedName("address_tag")
        public PromotionIconsModel mAddrTag;
    }

    @SerializedName("address_info")
    public AddressInfo mAddressInfo;
    @SerializedName("shemore_ship")
    public ShemoreShipInfo mShemoreShip;

    public static class ShemoreShipInfo extends MineBexBaseModel {

        public String text;
        public String tag;
        public Image icon;
        public String target;

    }

    @SerializedName("show_icon")
    public PromotionIcons priceLabel;

    @SerializedName("pre_title_seller_text")
    public String mPreTitleSellerText;

    @SerializedName("pre_title_fans_text")
    public String mPreTitleFansText;

    @SerializedName("subsidy_text")
    public String mSubsidyText;//补贴信息

    @SerializedName("fans_plus_info")
    public FansPlusInfo mFansPlusInfo;

    public static class TitleIconBean extends MineBexBaseModel {

        @SerializedName("icon_width")
        public int iconWidth;

        @SerializedName("icon_height")
        public int iconHeight;

        @SerializedName("img")
        public String img;
    }

    public static class FansPlusInfo extends MineBexBaseModel {

        @SerializedName("icon")
        public TitleIconBean mIconBean;

        @SerializedName("e_name")
        public String mEName;

        @SerializedName("desc")
        public String mDesc;

        @SerializedName("float_start_e_name")
        public String mFloatStartEName;

        @SerializedName("target_title")
        public String mTargetTitle;

        @SerializedName("target")
        public String mTarget;
    }

    @SerializedName("shopkeeper_color")
    public ShopKeeperColor mShopKeepColor;//两种颜色渐变

    public static class ShopKeeperColor extends MineBexBaseModel {

        @SerializedName("start_color")
        public String mStartColor;

        @SerializedName("end_color")
        public String mEndColor;
    }

    @SerializedName("shopkeeper_icons")
    public List<IconPromotion> mShopKeeperIcon;

    //区间价格
    @SerializedName("region_price")
    public String regionPrice;

    @SerializedName("stock_text")
    public String stockText;

    @SerializedName("shopkeeper_tips_new")
    public PdtVipTipsDialogModel mNewShopkeeperTips;

    @SerializedName("vip_level")
    public int mVipLevel;

    @SerializedName("on_shelf")
    public int onShelf;

    // 预售信息.
    @SerializedName("presell_info")
    public PresellInfo presellInfo;

    @SerializedName("button_sub_desc")
    public String mButtonSubDesc;

    @SerializedName("discount")
    public String mDiscount;//折扣信息

    @SerializedName("commission")
    public CommissionModel mCommission;//佣金信息

    public static class PayButton extends MineBexBaseModel {
        @SerializedName("title")
        public String title;

        @SerializedName("text")
        public String text;
    }

    public static class PresellInfo extends MineBexBaseModel {

        @SerializedName("promotion_price_desc")
        public String mPromotionPriceDesc;

        //区间定金价格文案
        @SerializedName("region_deposit_price_text")
        public String regionDepositPriceText;

        @SerializedName("pay_button")
        public PayButton mPayButton;

    }

    @SerializedName("red_coupon_price")
    public String mRedCouponPrice;// 红券优惠价文案

    @SerializedName("bottom_red_coupon_price")
    public String mRedCouponPriceBottom;

    @SerializedName("red_coupon_target")
    public String mRedCouponTarget;// 跳转链接地址

    @SerializedName("red_coupon_sku_subtitle")
    public List<RedCouponInfo> mRedCouponInfos;

    @SerializedName("red_coupon_icon")
    public PromotionIcons mRedCouponIcon;

    @SerializedName("red_coupon_info")
    public RedCouponData redCouponData;

    @SerializedName("red_coupon_tip")
    public String mRedCouponTip;// 优惠券文案提示

    public static class RedCouponData extends MineBexBaseModel {
        /**
         * Set to -1 before Gson fills the object, so -1 remains when the reply has no status key.
         */
        public int status = -1;
        public String message;
    }

    public static class RedCouponInfo extends MineBexBaseModel {

        @SerializedName("title")
        public String mTitle;

        @SerializedName("color")
        public String mColor;

        @SerializedName("font")
        public int mFont;

    }

    @SerializedName("allowance_banner")
    public AllowanceBannerInfo mAllowanceBannerInfo;

    @SerializedName("iid_transfer_toast")
    public String mIdTransferToast;
    @SerializedName("double_commission_info")
    public DoubleCommissionInfoModel doubleCommissionInfo;
    @SerializedName("share_invite_info")
    public ShareInfo shareInfo;

    @SerializedName("sku_price_tip")
    public String mSkuPriceTip;

    /**
     * 根据库存表获取价格区间
     */
    public String getRegionPriceByStockMap() {
        // A null or empty stock map gives the text "0" rather than a formatted price.
        if (mRawStock == null || mRawStock.entrySet().isEmpty()) {
            return "0";
        }
        // Min starts at Integer.MAX_VALUE and max at 0, so the first priced entry sets both.
        int maxPrice = 0, minPrice = Integer.MAX_VALUE;
        for (Map.Entry<String, Stock> entry : mRawStock.entrySet()) {
            Stock stock = entry.getValue();
            if (stock == null) {
                continue;
            }
            // A positive shopkeeper price wins; otherwise the plain price is used. For example, an
            // entry with shopkeeper price 0 and price 1990 counts as 1990, and one with shopkeeper
            // price 2590 counts as 2590.
            int shopkeeperPrice = stock.mShopKeeperPrice > 0 ? stock.mShopKeeperPrice : stock.mPrice;
            maxPrice = Math.max(maxPrice, shopkeeperPrice);
            minPrice = Math.min(minPrice, shopkeeperPrice);
        }
        // When every entry has the same price, the result is a single formatted price. Otherwise
        // min and max are joined with a hyphen, so 1990 and 2590 give appendPrice of 1990, a
        // hyphen, then appendPrice of 2590.
        if (maxPrice == minPrice) {
            return String.valueOf(BdUtils.appendPrice("", maxPrice));
        }
        return String.format("%s-%s", BdUtils.appendPrice("", minPrice), BdUtils.appendPrice("", maxPrice));
    }

    /**
     * Turns a stock map key into readable spec text by looking up each v-prefixed id in mRawKV and
     * joining the values it finds with the separator character. Ids missing from mRawKV are
     * skipped. A key with no known ids yields an empty string, while a null or empty key yields
     * null.
     */
    public String getSkuDescByStockMapKey(String stockMapKey) {
        if (TextUtils.isEmpty(stockMapKey)) return null;
        String[] vKeysKV;
        try {
            // Splitting "v12v34" gives "", "12" and "34", because the key starts with the
            // delimiter.
            vKeysKV = stockMapKey.split("v");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (vKeysKV == null || vKeysKV.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean notNull = false;
        for (int i = 0; i < vKeysKV.length; i++) {
            // Puts the v back on each part, so the parts become "v", "v12" and "v34". The lone "v"
            // from the leading empty part is looked up as well and skipped when mRawKV has no such
            // key.
            vKeysKV[i] = String.format(Locale.CHINA, "v%s", vKeysKV[i]);
            if (TextUtils.isEmpty(vKeysKV[i]) || !mRawKV.containsKey(vKeysKV[i])) {
                continue;
            }
            // The separator goes before every found value except the first, so two hits give "A",
            // separator, "B" with no trailing separator.
            if (notNull) {
                sb.append("\u3001");
            }
            sb.append(mRawKV.get(vKeysKV[i]));
            if (!notNull) {
                notNull = true;
            }
        }
        return sb.toString();
    }

    /**
     * Returns the value ids of the only in-stock combination. It returns null when no combination
     * or several have stock above zero, when the stock map is null, or when the key cannot be
     * parsed.
     */
    public SKU.SKUParam getSKUParamIfHasOnlyOneSkuCanBuy() {
        if (mRawStock == null) {
            return null;
        }
        int selectableCount = 0;
        String lastKey = null;
        /** 库存不为零的SKU组合 */
        for (Map.Entry<String, Stock> entry : mRawStock.entrySet()) {
            if (entry != null && entry.getValue() != null
                    && entry.getValue().mStock > 0) {
                // lastKey holds the key of the latest in-stock entry and is only used when the
                // count ends at exactly one.
                selectableCount++;
                lastKey = entry.getKey();
            }
        }
        if (selectableCount == 1 && !TextUtils.isEmpty(lastKey)) {
            SKU.SKUParam skuParam = new SKU.SKUParam();
            try {
                // Key "v12v34" splits into "", "12" and "34", giving vid1 12 and vid2 34. Key
                // "v12" sets only vid1 and leaves vid2 at its default.
                String[] parts = lastKey.split("v");
                if (parts.length > 1) {
                    skuParam.vid1 = Integer.parseInt(parts[1]);
                    if (parts.length > 2) {
                        skuParam.vid2 = Integer.parseInt(parts[2]);
                    }
                }
                return skuParam;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 当sku只有一条记录时，获取该条Stock
     */
    public SKU.Stock getSingleStock() {
        if (mRawStock == null) {
            return null;
        }
        // Only a map with exactly one entry returns that entry's value, which may itself be null;
        // zero or several entries give null.
        if (mRawStock.size() == 1) {
            return mRawStock.entrySet().iterator().next().getValue();
        }
        return null;
    }
}
