package com.valsaro.beishop.identify.certificate.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * One page of the user's saved identity cards.
 */
public class CertificateList extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("certificate_list")
    public List<CertificateInfo> mCertificateList;
}
