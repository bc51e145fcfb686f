package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The pages that explain why the app asks for each permission.
 */
public class PrivacySecurity extends MineBexBaseModel {

    @SerializedName("camera_url")
    public String cameraUrl;

    @SerializedName("album_url")
    public String albumUrl;

    @SerializedName("location_url")
    public String locationUrl;

    @SerializedName("install_url")
    public String installUrl;
}
