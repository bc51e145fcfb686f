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
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private PrivacyPolicy data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public PrivacyPolicy getData() {
        return data;
    }

    public void setData(PrivacyPolicy data) {
        this.data = data;
    }
}
