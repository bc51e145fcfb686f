package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * An invoice as last filled in: whether one is wanted (type 0 none, 1 invoice), the title kind
 * (1 personal, 2 company), the company name and tax number, and the phone and mail it goes to.
 * The keys match the JSON the invoice page hands back to the pay page.
 */
public class InvoiceResumeInfo extends MineBexBaseModel {

    @SerializedName("type")
    public int type;

    @SerializedName("title_type")
    public int titleType;

    @SerializedName("title_name")
    public String companyName;

    @SerializedName("title_sn")
    public String invoiceNumber;

    @SerializedName("tel")
    public String phoneNumber;

    @SerializedName("mail")
    public String mail;
}
