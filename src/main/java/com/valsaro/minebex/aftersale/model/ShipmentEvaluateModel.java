package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

import java.util.List;

/**
 * The freight estimate of a home pick-up: the price (in cents), a note and the fee lines.
 */
public class ShipmentEvaluateModel extends CommonData {

    @SerializedName("evaluate_price")
    public int mEvaluatePrice;

    @SerializedName("attach_desc")
    public String mAttachDesc;

    @SerializedName("fee_info")
    public List<PickUpPartsInfoModel.FeeInfo> mFeeInfo;
}
