package com.valsaro.minebex.utils.location.mock;

import com.google.gson.annotations.SerializedName;

/**
 * The location set up for this device on the server's mock-location service (debug builds): it
 * stands in for the device's own fix.
 */
public class LocationMockDTO {

    @SerializedName("province")
    public String province;

    @SerializedName("city")
    public String city;

    @SerializedName("district")
    public String district;

    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;
}
