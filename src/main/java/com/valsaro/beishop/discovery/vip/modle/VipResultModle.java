/*
 * Top-level response wrapper with a success flag, message text and a data payload; success reads
 * as false and data as null when their keys are absent.
 */
package com.valsaro.beishop.discovery.vip.modle;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class VipResultModle extends MineBexBaseModel {

    @SerializedName("data")
    public VipDataBean data;

    @SerializedName("message")
    public String message;

    @SerializedName("success")
    public boolean success;
}
