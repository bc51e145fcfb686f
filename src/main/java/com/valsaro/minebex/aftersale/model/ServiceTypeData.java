/*
 * Gson model for one service-type option: id, name, icon, description, a home-delivery flag with
 * its tip link and tip titles, product status entries, and item data such as an iid, a self flag,
 * gift-pack and on-sale flags and a price.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 服务类型数据
 */
public class ServiceTypeData extends MineBexBaseModel {


    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("icon")
    public String icon;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("is_home_delivery")
    public boolean isShowDoor2Door;

    @Expose
    @SerializedName("tip_url")
    public String door2DoorDescUrl;

    @Expose
    @SerializedName("type_tips")
    public List<TitleModel> lstDoor2DoorDesc;

    @Expose
    @SerializedName("product_status")
    public List<ProductStatusData> productStatusDatas;
    @SerializedName("iid")
    public int iid;
    @SerializedName("is_self")
    public boolean isSelf;
    @SerializedName("is_gift_packs")
    public boolean isGiftPacks;
    @SerializedName("is_on_sale")
    public boolean isOnsale;
    @SerializedName("price")
    public int price;
}
