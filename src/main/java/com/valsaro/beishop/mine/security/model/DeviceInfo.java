/*
 * Gson model for one device entry, mapping snake_case JSON keys such as device_id onto four String
 * fields, each marked @Expose.
 */
package com.valsaro.beishop.mine.security.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo  {
    @Expose
    @SerializedName("device_id") public String deviceId;
    @Expose
    @SerializedName("device_name") public String deviceName;
    @Expose
    @SerializedName("api_session_id") public String apiSessionId;
    @Expose
    @SerializedName("os_version") public String osVersion;
}
