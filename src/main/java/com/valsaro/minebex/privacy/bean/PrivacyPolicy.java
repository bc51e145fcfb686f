package com.valsaro.minebex.privacy.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The consent dialog's text with the two documents it links to.
 */
public class PrivacyPolicy {
    /**
     * 隐私弹窗
     */
    @Expose
    @SerializedName("update")
    private PrivacyDialogBean update;

    /**
     * 隐私政策
     */
    @Expose
    @SerializedName("privacy_word")
    private PrivacyProtocolBean privacyWord;

    /**
     * 用户协议
     */
    @Expose
    @SerializedName("user_agreement")
    private PrivacyProtocolBean userAgreement;

    public PrivacyDialogBean getUpdate() {
        return update;
    }

    public PrivacyProtocolBean getPrivacyWord() {
        return privacyWord;
    }

    public PrivacyProtocolBean getUserAgreement() {
        return userAgreement;
    }

    /**
     * A policy without dialog text cannot be shown to the user.
     */
    public boolean isIllegal() {
        return update == null || TextUtils.isEmpty(update.getContent());
    }
}
