package com.valsaro.minebex.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

import java.io.Serializable;

/**
 * The answer of ConfirmOrderRequest (confirm receipt): the texts of the success page it opens.
 */
public class OrderConfirm extends CommonData implements Serializable {

    @SerializedName("showtitle")
    public String showtitle;

    @SerializedName("showsubtitle")
    public String showsubtitle;

    @SerializedName("optext")
    public String optext;
}
