package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A travel product of an order: package, date, people and price.
 */
public class TravelItem extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("travel_price")
    public int mTravelPrice;

    @SerializedName("package_desc")
    public String mPackageDesc;

    @SerializedName("travel_personnel_info")
    public String mTravelPersonnelInfo;

    @SerializedName("travel_num")
    public int mTravelNum;

    @SerializedName("travel_time")
    public TravelTime mTravelTime;

    @SerializedName("travel_package_detail")
    public List<TravelPackageDetail> mTravelPackageDetail;

    public static class TravelTime extends MineBexBaseModel {
        @SerializedName("key")
        public String mTravelTimeKey;
        @SerializedName("value")
        public String mTravelTimeValue;
    }
}
