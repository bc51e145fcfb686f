package com.valsaro.minebex.privacy.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Text of the consent dialog.
 */
public class PrivacyDialogBean {
    @Expose
    @SerializedName("version")
    private String version;

    @Expose
    @SerializedName("md5")
    private String md5;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("content")
    private String content;

    /**
     * Text shown after the user refuses.
     */
    @Expose
    @SerializedName("disagree_content")
    private String disagreeContent;

    public String getVersion() {
        return version;
    }

    public String getMd5() {
        return md5;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDisagreeContent() {
        return disagreeContent;
    }
}
