package com.valsaro.minebex.config;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * How a kind of configuration (type) is pulled from the server.
 */
public class ConfigPullInfo extends MineBexBaseModel {

    @SerializedName("type")
    public String type;

    /**
     * Seconds between pulls.
     */
    @SerializedName("interval")
    public int interval;
}
