package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * A recommended product: its picture, title and link, its prices in cents (with the shop owner's
 * price and icons when they differ), stock, sales and tracking data.
 */
public class RecomItemModel extends MineBexBaseModel {

    @SerializedName("iid")
    public int iid;

    @SerializedName("title")
    public String title;

    @SerializedName("price")
    public int price;

    @SerializedName("origin_price")
    public int originPrice;

    @SerializedName("img")
    public String img;

    @SerializedName("target")
    public String target;

    @SerializedName("item_track_data")
    public String itemTrackData;

    /**
     * 库存
     */
    @SerializedName("stock")
    public String stock;

    /**
     * 已售数量
     */
    @SerializedName("seller_count")
    public String sellerCount;

    @SerializedName("shopkeeper_price")
    public int mShopKeeperPrice;

    @SerializedName("shopkeeper_icons")
    public List<IconPromotion> mShopkeeperIcons;

    @SerializedName("grow_value")
    public String mGrowValue;
}
