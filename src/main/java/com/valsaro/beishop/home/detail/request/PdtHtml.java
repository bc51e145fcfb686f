/*
 * Gson model carrying product props and desc strings plus a consult_url; each is null when its key
 * is missing.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtHtml extends MineBexBaseModel {

    @SerializedName("props")
    public String props;

    @SerializedName("desc")
    public String desc;

    @SerializedName("consult_url")
    public String consultUrl;

}
