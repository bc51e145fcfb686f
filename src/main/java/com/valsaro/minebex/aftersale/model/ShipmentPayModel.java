package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * What the freight pay page needs to pay for a home pick-up: the pay business id and type, and
 * the label/value rows it shows.
 */
public class ShipmentPayModel implements Serializable {

    @SerializedName("pay_biz_id")
    public String mPayBizId;

    @SerializedName("pay_biz_type")
    public String mPayBizType;

    @SerializedName("result")
    public List<ResultBean> mResult;

    public static class ResultBean implements Serializable {
        @SerializedName("name")
        public String mName;

        @SerializedName("value")
        public String mValue;
    }
}
