package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A shipment company the user can pick.
 */
public class ShipmentCompany extends MineBexBaseModel {

    @SerializedName("company")
    public String mCompany;

    @SerializedName("company_name")
    public String mCompanyName;
}
