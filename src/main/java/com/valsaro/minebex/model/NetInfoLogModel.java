package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The network details reported for a failed request.
 */
public class NetInfoLogModel extends MineBexBaseModel {

    @SerializedName("url")
    public String url;
}
