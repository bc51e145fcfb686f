package com.valsaro.beishop.home.home.countdown;

import com.google.gson.annotations.SerializedName;

/**
 * Countdown style carried in an ad's sub title: the end time in seconds and the colours of the
 * number boxes.
 */
public class CountDownModel {

    @SerializedName("end_time")
    public long endTime;

    @SerializedName("bg_color")
    public String bgColor;

    @SerializedName("num_color")
    public String numColor;
}
