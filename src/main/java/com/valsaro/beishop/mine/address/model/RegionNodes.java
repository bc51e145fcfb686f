package com.valsaro.beishop.mine.address.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * One region (province, city, area or town) by id and name; as an answer of the region request
 * it also carries the child regions of the asked parent in mRegionLists.
 */
public class RegionNodes extends MineBexBaseModel {
    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("id")
    public String mId;

    @SerializedName("name")
    public String mName;

    @SerializedName("region_lists")
    public List<RegionNodes> mRegionLists;
}
