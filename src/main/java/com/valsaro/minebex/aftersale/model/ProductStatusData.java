package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One goods status the buyer can pick for a service type (e.g. received or not), by id.
 */
public class ProductStatusData extends MineBexBaseModel {

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("status")
    public String status;
}
