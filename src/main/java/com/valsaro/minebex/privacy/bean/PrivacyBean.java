package com.valsaro.minebex.privacy.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the privacy policy request, and the shape of the bundled privacy_version.json asset.
 */
public class PrivacyBean {
    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("data")
    private PrivacyPolicy data;

    public boolean isSuccess() {
        return success;
    }

    public PrivacyPolicy getData() {
        return data;
    }
}
