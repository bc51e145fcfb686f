package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One logistics notice line; a non-empty press text is appended and makes the line a "press the
 * carrier" button.
 */
public class LogisticsNotice extends MineBexBaseModel {

    @Expose
    @SerializedName("message")
    public String mMassage;

    @Expose
    @SerializedName("press_text")
    public String mPressText;
}
