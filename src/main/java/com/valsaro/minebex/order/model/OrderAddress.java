package com.valsaro.minebex.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * An order's receiving address as the order holds it.
 */
public class OrderAddress extends MineBexBaseModel {

    @SerializedName("address_id")
    public int mAddressId;

    @SerializedName("name")
    public String mName;

    @SerializedName("phone")
    public String mPhone;

    @SerializedName("province")
    public String mProvince;

    @SerializedName("city")
    public String mCity;

    @SerializedName("area")
    public String mArea;

    @SerializedName("detail")
    public String mDetail;

    /**
     * Province, city, area and detail joined in that order; missing parts are left out.
     */
    public String getAddress() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{mProvince, mCity, mArea, mDetail}) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * The same address as an Address, for the address edit page.
     */
    public Address getOriAddress() {
        Address address = new Address();
        address.mId = mAddressId;
        address.mName = mName;
        address.mPhone = mPhone;
        address.mProvince = mProvince;
        address.mCity = mCity;
        address.mArea = mArea;
        address.mDetail = mDetail;
        return address;
    }
}
