package com.valsaro.beishop.mine.account.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

/**
 * The number and text the user sends by SMS to verify the phone (upstream SMS login).
 */
public class UpstreamSMS extends CommonData {
    @Expose
    @SerializedName("number")
    public String mNumber;

    @Expose
    @SerializedName("content")
    public String mContent;
}
