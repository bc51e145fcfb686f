package com.valsaro.minebex.privacy.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One policy document: its page, title and version.
 */
public class PrivacyProtocolBean {
    @Expose
    @SerializedName("version")
    private String version;

    @Expose
    @SerializedName("md5")
    private String md5;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("title")
    private String title;

    public String getVersion() {
        return version;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
