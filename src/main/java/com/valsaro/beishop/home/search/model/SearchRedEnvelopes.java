package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A red envelope hidden behind a search keyword: searching exactly that keyword between the start
 * and end times opens its target. Times are in seconds.
 */
public class SearchRedEnvelopes extends MineBexBaseModel {

    @SerializedName("keyword")
    public String mSearchRedKeyWord;

    @SerializedName("target")
    public String mSearchRedTarget;

    @SerializedName("start_time")
    public long mStartTime;

    @SerializedName("end_time")
    public long mEndTime;
}
