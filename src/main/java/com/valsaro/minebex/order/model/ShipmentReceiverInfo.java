package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The receiver shown at the top of the shipment trace.
 */
public class ShipmentReceiverInfo extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("phone")
    public String phone;

    @Expose
    @SerializedName("address")
    public String address;
}
