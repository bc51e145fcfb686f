package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The shipment companies the user can pick.
 */
public class ShipmentCompanyList extends MineBexBaseModel {

    @SerializedName("shipment_company_list")
    public List<ShipmentCompany> mShipmentCompanyList;
}
