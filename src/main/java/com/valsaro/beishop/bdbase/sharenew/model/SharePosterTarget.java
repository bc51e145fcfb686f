/*
 * Gson-mapped request description used by share targets: the parameters, method name and HTTP type
 * of a call. It also has a share_scene string that holds the poster style, read under its own
 * field name.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.airbnb.lottie.model.content.ContentModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Map;

public class SharePosterTarget extends MineBexBaseModel {

    @Expose
    @SerializedName("params")
    public Map<String, Object> params;
    @Expose
    @SerializedName("method")
    public String method;
    @Expose
    @SerializedName("http_type")
    public String requestType;
    public ContentModel content;
    public String share_scene; // 海报的样式
}
