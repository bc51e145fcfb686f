package com.valsaro.minebex.pay.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * What the invoice page shows: the text for goods that take no invoice, the hints on invoice
 * content, limit and type, the user's last invoice, and the rule popup's title, text and button.
 */
public class BdInvoiceInfo extends MineBexBaseModel {

    @SerializedName("nonsupport_prompt_text")
    public String nonsupportPromptText;

    @SerializedName("invoice_hint")
    public InvoiceHint mInvoiceHint;

    @SerializedName("invoice_resume_info")
    public InvoiceResumeInfo mInvoiceResumeInfo;

    /** Page of invoice notes, opened from the top bar. */
    @SerializedName("help_url")
    public String mHelpUrl;

    @SerializedName("extra_info")
    public ExtraInfo mExtraInfo;

    /** The rule popup can be shown only when it has a title and a text. */
    public boolean isExtraInfoLeagal() {
        return mExtraInfo != null && !TextUtils.isEmpty(mExtraInfo.mTitle)
                && !TextUtils.isEmpty(mExtraInfo.mRuleContent);
    }

    public static class InvoiceHint extends MineBexBaseModel {
        @SerializedName("invoice_content")
        public String mInvoiceContent;

        @SerializedName("invoice_limit")
        public String mInvoiceLimit;

        @SerializedName("invoice_type")
        public String mInvoiceType;
    }

    public static class ExtraInfo extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;

        @SerializedName("rule_content")
        public String mRuleContent;

        @SerializedName("button_desc")
        public String mButtonDesc;
    }
}
