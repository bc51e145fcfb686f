package com.valsaro.beishop.home.detail.request;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer to a draw from the floating picture of the product detail page: whether the call
 * worked (with its message), whether the draw won, the prize data that the prize picture is made
 * from, or the picture to show when the draw did not win.
 */
public class FloatViewRequestResult extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("draw_result")
    public boolean drawResult;

    @SerializedName("award_info")
    public JsonObject awardInfo;

    @SerializedName("draw_fail_img")
    public PdtDetailDynamicInfo.FloatImg drawFailImg;
}
