/*
 * Describes one recommended item as Gson reads it. Each JSON key maps to a field by its name or
 * its SerializedName, so the brand field is filled from brand_id. Prices are ints, while brand,
 * stock and sellerCount arrive as strings.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RecomItemModel extends MineBexBaseModel {

    @SerializedName("iid")
    public int iid;
    public String title;
    public int price;
    @SerializedName("origin_price")
    public int originPrice;
    public String img;
    public String target;
    @SerializedName("item_track_data")
    public String itemTrackData;
    /**
     * 品牌
     */
    @SerializedName("brand_id")
    public String brand;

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

}
