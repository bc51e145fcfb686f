package com.valsaro.minebex.pay.model;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

/**
 * A pay page as the trade confirm/process APIs answer it: the page's cells as hot-plug JSON
 * ("groups": arrays of cells, one per card, or single cell objects; "headers": the tips shown
 * over the list) and the page's business data in mExtendsObj.
 */
public class PayListModel<T> extends CommonData {

    @SerializedName("groups")
    public JsonArray mGroups;

    @SerializedName("headers")
    public JsonArray mHeaders;

    @SerializedName("extends_obj")
    public T mExtendsObj;
}
