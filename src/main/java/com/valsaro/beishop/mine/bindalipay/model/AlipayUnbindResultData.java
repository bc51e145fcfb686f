package com.valsaro.beishop.mine.bindalipay.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer of unbinding the Alipay account; message is shown on the result page.
 */
public class AlipayUnbindResultData extends MineBexBaseModel {
    @SerializedName("success")
    public boolean isSuccess;

    @SerializedName("message")
    public String message;
}
