package com.valsaro.minebex.utils.location;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The user's last chosen city (name and code), stored as JSON by UserLocationManager.
 */
public class UserLocationModel extends MineBexBaseModel {

    @SerializedName("city_name")
    public String cityName;

    @SerializedName("city_code")
    public int cityCode;

    public UserLocationModel(String cityName, int cityCode) {
        this.cityName = cityName;
        this.cityCode = cityCode;
    }
}
