package com.valsaro.minebex.order.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.model.CommonModel;

/**
 * The order detail page: the cell groups of CommonModel plus the extra object (item ids, order bag,
 * subscribe info, footer, order switch) and the sub source of the order.
 */
public class OrderDetail extends CommonModel {

    @SerializedName("ext_obj")
    public JsonObject extObj;

    @SerializedName("sub_source")
    public String mSubSource;
}
