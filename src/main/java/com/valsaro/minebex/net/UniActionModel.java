package com.valsaro.minebex.net;

import com.google.gson.annotations.SerializedName;

/**
 * The part of an answer that tells the app which route to take next.
 */
public class UniActionModel {

    @SerializedName("uni_router_action")
    public String mUniRouterAction;
}
