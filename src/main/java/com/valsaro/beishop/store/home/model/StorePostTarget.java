/*
 * Describes a request that a target asks the app to send: a method string, an HTTP type and
 * parameters.
 */
package com.valsaro.beishop.store.home.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class StorePostTarget extends MineBexBaseModel {
    @Expose
    @SerializedName("method")
    public String method;
    /**
     * Reads the JSON "http_type" key into a field named requestType.
     */
    @Expose
    @SerializedName("http_type")
    public String requestType;
    /**
     * Kept as a raw Gson JsonObject, so any nested parameter layout passes through without a fixed
     * class.
     */
    @Expose
    @SerializedName("params")
    public JsonObject params;

    @SerializedName("callback_share_info")
    public MomentModel.BottomActionButtonBean mCallbackShareInfo;
}
