package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer of GetRefundReasonRequestV2: success and the refund reason data of the item.
 */
public class RefundReasonListModel extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean isSuccess;

    @Expose
    @SerializedName("data")
    public RefundReasonData refundReasonData;
}
