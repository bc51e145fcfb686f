package com.valsaro.beishop.mine.bindwechat.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer of binding a WeChat account; message says why when it failed.
 */
public class WechatBindData extends MineBexBaseModel {
    @SerializedName("success")
    public boolean isSuccess;

    @SerializedName("message")
    public String message;
}
