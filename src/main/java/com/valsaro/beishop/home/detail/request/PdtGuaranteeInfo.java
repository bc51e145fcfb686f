/*
 * Gson model of a guarantee block: a title with an icon, a list of PdtGuaranteeItem rows, and the
 * server_detail_target link held in url.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PdtGuaranteeInfo extends MineBexBaseModel {


    @SerializedName("title")
    public String mTitle;

    @SerializedName("title_icon")
    public String mTitleIcon;

    @SerializedName("contents")
    public List<PdtGuaranteeItem> contentList;

    @SerializedName("server_detail_target")
    public String url;


}
