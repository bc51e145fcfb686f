package com.valsaro.beishop.mine.account.model;

import com.google.gson.annotations.SerializedName;

/**
 * The customer service entry shown on the login pages (config key "login_customer").
 */
public class LoginKefuInfo {
    @SerializedName("tel")
    public String mTelNumber;

    @SerializedName("desc")
    public String mDesc;
}
