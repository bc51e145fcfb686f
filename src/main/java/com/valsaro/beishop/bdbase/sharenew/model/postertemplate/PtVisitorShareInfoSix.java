package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import java.util.List;

/**
 * The visitor poster with six products: the sharing user and shop, the QR link and the products.
 */
public class PtVisitorShareInfoSix extends MineBexBaseModel {
    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("nick_name")
    public String mNickName;

    @SerializedName("shop_name")
    public String mShopName;

    @SerializedName("offer_code")
    public String mOfferCode;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("qr_title")
    public String mQrTitle;

    @SerializedName("link")
    public String mLink;

    @SerializedName("item_list")
    public List<ItemInfo> mItemList;

    /**
     * One product: picture, title, price in cents and price label.
     */
    public static class ItemInfo extends MineBexBaseModel {
        @SerializedName("img")
        public String mImg;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("price")
        public int mPrice;

        @SerializedName("price_desc")
        public String mPriceDesc;
    }
}
