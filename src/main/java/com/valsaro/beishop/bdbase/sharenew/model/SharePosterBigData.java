package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Map;

/**
 * The tracking values sent with each way of sharing a poster: to moments, to a chat, saving the
 * photo, copying the text, and the values common to all.
 */
public class SharePosterBigData extends MineBexBaseModel {
    @SerializedName("timeline")
    public Map<String, Object> timeline;

    @SerializedName("weixin")
    public Map<String, Object> weixin;

    @SerializedName("savephoto")
    public Map<String, Object> savephoto;

    @SerializedName("copy")
    public Map<String, Object> copy;

    @SerializedName("common")
    public Map<String, Object> common;
}
