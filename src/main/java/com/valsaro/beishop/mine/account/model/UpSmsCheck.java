package com.valsaro.beishop.mine.account.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

/**
 * The answer of the upstream SMS check: status 0 means the SMS arrived and code holds the
 * verify code to fill in; -4 means not yet arrived (the caller polls again).
 */
public class UpSmsCheck extends CommonData {
    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("code")
    public String code;
}
