package com.valsaro.beishop.home.home;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a "fpush" headline from the sale pipe: the sold count of one live item.
 */
public class SalePipeModel {

    @SerializedName("iid")
    public int iid;

    @SerializedName("sale_num")
    public int saleNum;
}
