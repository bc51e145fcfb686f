package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 定金预售支付成功后的阶段说明：标题与阶段描述（HTML）。
 */
public class DepositPresllInfo extends MineBexBaseModel {

    @SerializedName("title")
    public String title;

    @SerializedName("stage_desc")
    public String stageDesc;
}
