package com.valsaro.minebex.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The answer of GetProductRateAppendRequest: the rated products of an order that can get an
 * appended comment.
 */
public class AppendRatingData extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public List<AppendProduct> mData;

    public static class AppendProduct extends MineBexBaseModel {
        @SerializedName("rate_id")
        public int mRateId;

        @SerializedName("img")
        public String mImg;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("rate_star")
        public int mRateStar;
    }
}
