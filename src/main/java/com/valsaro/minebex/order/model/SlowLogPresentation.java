package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Map;

/**
 * The slow-logistics pop-up: its texts, the route its button opens, and the api call
 * (method, request type, params) the button sends.
 */
public class SlowLogPresentation extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("button_title")
    public String buttonTitle;

    @Expose
    @SerializedName("target")
    public String target;

    @Expose
    @SerializedName("method")
    public String method;

    @Expose
    @SerializedName("request_type")
    public String requestType;

    @Expose
    @SerializedName("params")
    public Map<String, Object> params;
}
