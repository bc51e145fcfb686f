package com.valsaro.minebex.cart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.bdbase.model.CommissionModel;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One product of a cart promotion's product list. Prices are in fen; mCartFlag is the note shown
 * on the picture when the product is already in the cart; mUniqSign tells products apart across
 * pages.
 */
public class CartPromotionPdtModel extends MineBexBaseModel {

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("origin_price")
    public int mOriginPrice;

    @Expose
    @SerializedName("stock")
    public int mStock;

    @Expose
    @SerializedName("commission")
    public CommissionModel mCommissionInfo;

    @Expose
    @SerializedName("cart_flag")
    public String mCartFlag;

    @Expose
    @SerializedName("uniq_sign")
    public String mUniqSign;

    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData;
}
