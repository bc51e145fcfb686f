package com.valsaro.beishop.discovery.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.upload.net.model.BaseModel;

/**
 * community.share.add
 */
public class AddShareResult extends BaseModel {
    /**
     * 分享次数
     */
    @SerializedName("share_cnt")
    public int share_cnt;
}
