/*
 * Gson model that maps the devices array of a response into a list of DeviceInfo.
 */
package com.valsaro.beishop.mine.security.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceListData {
    @Expose
    @SerializedName("devices") public List<DeviceInfo> devices;
}
