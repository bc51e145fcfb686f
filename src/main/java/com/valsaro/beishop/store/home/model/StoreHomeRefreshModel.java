/*
 * Holds a refresh instruction for the store home page, made of type and action strings, a refresh
 * flag and a moment id, all parsed by Gson.
 */
package com.valsaro.beishop.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 购物小店刷新动态Model（网络数据）
 */
public class StoreHomeRefreshModel extends MineBexBaseModel {
    @SerializedName("type")
    public String type;

    /**
     * False when the key is missing.
     */
    @SerializedName("refresh")
    public boolean refresh;

    @SerializedName("action")
    public String action;

    //用于获取最新的momentinfo
    @SerializedName("moment_id")
    public int momentId;
}
