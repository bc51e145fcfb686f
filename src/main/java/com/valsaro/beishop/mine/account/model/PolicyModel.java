package com.valsaro.beishop.mine.account.model;

import com.google.gson.annotations.SerializedName;

/**
 * Links of the user and privacy agreements (config key "policy").
 */
public class PolicyModel {
    @SerializedName("user_protocol")
    public String mUserProtocol;

    @SerializedName("privacy_protocol")
    public String mPrivacyProtocol;
}
