/*
 * Wraps two lists of product models parsed by Gson, one under item_list and one under
 * brand_group_list; either stays null when its key is absent.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class HomeRecommendList extends MineBexBaseModel {

    @Expose
    @SerializedName("item_list")
    public List<HomeProductModel> mItemList;

    @Expose
    @SerializedName("brand_group_list")
    public List<HomeProductModel> mBrandGroupList;

}
