/*
 * Gson model for the result of a coupon draw, with the card images and texts, a face value and the
 * texts for a win or a failed draw.
 */
package com.valsaro.beidian.bdlive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CouponDrawResultInfo extends MineBexBaseModel {
    @SerializedName("left_image")
    public String leftImage;
    @SerializedName("title")
    public String title;
    @SerializedName("right_image")
    public String rightImage;
    @SerializedName("condition")
    public String condition ;
    @SerializedName("effective_time_desc")
    public String effectiveTimeDesc;
    @SerializedName("denominations")
    public int denominations;
    @SerializedName("button_text")
    public String buttonText;
    /**
     * The field names differ from their keys: resultText reads lottery_result_text and failTip
     * reads lottery_fail_tip.
     */
    @SerializedName("lottery_result_text")
    public String resultText;
    @SerializedName("lottery_fail_tip")
    public String failTip;

    @Expose
    public boolean success;
    @Expose
    public String message;
}
