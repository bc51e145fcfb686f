/*
 * Gson reads the result of a product agent request into this model: a success flag, a message, a
 * sign string and a nested Data object with an int err_code. data is null when missing, so check
 * it before reading errCode.
 */
package com.valsaro.beishop.store.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ProductAgentResultModel extends MineBexBaseModel {

    //已添加成功
    public static final int ERROR_CODE_3 = 3;

    @Expose
    public boolean success;
    @Expose
    public String message;
    @Expose
    public Data data;

    @Expose
    @SerializedName("sign")
    public String sign;


    public static class Data extends MineBexBaseModel {
        @Expose
        @SerializedName("err_code")
        public int errCode;
    }
}
