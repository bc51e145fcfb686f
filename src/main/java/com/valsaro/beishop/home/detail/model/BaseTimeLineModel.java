package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Base of the entries of a product's material and comment timeline (materials, material circles
 * and posts).
 */
public class BaseTimeLineModel extends MineBexBaseModel {

    //时间轴上的时间，空时不显示时间轴
    @SerializedName("time_line")
    public String timeLine;

    //时间轴上时间的说明
    @SerializedName("time_line_desc")
    public String timeLineDesc;

    //新发布标签
    @SerializedName("new_post_icon")
    public IconPromotion newPostIcon;
}
