/*
 * Gson model for one product row in a live room's list. It holds prices and stock as integers,
 * images, icons and share data, and the fields used by the base model's analytics hooks.
 */
package com.valsaro.beidian.bdlive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.view.PromotionLayout;

import java.util.List;

public class LivePdtListItem extends MineBexBaseModel {
    @Expose
    @SerializedName("item_type")
    public int itemType;

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("origin_price")
    public int mOriginPrice;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("stock")
    public int mStock;

    @Expose
    @SerializedName("shopkeeper_price")
    public int mShopkeeperPrice;

    @Expose
    @SerializedName("cms")
    public int mCms;

    @Expose
    @SerializedName("target_url")
    public String mTargetUrl;

    @SerializedName("shopkeeper_icons")
    public List<IconPromotion> mShopkeeperIcons;

    @SerializedName("share_board")
    public ShareNewInfo mShareNewInfo;

    /**
     * Promotion badges, read as PromotionLayout.PromotionVO items.
     */
    @Expose
    @SerializedName("sub_icon_promotions")
    public List<PromotionLayout.PromotionVO> iconPromotions;

    @Expose
    @SerializedName("seller_count")
    public String mSellerCount;

    @Expose
    @SerializedName("product_number")
    public String productNumber;

    @Expose
    @SerializedName("icon_country")
    public String mIconCountry;

    /**
     * 商品是否已经加入粉店
     */
    @Expose
    @SerializedName("introduce_status")
    public int mIntroduceStatus;

    @Expose
    @SerializedName("left_tag_img")
    public String leftTagImg;

    @Expose
    @SerializedName("cart_button_text")
    public String cartButtonText;

    @Expose
    public boolean success;

    @Expose
    public String message;

    /**
     * Returns the iid as a decimal string, so an iid of 123 gives "123" and an iid that is missing
     * stays 0, giving "0".
     */
    @Override
    public String analyseId() {
        return mIId + "";
    }

    /**
     * Fixed name under which the id from analyseId() is reported.
     */
    @Override
    public String analyseIdName() {
        return "item_id";
    }

    /**
     * Returns an empty string, so no extra track data is added.
     */
    @Override
    public String analyseIdTrackData() {
        // 配置额外传递商品点击数据
        return "";
    }

}
