/*
 * With no @SerializedName, Gson by default reads keys named title, desc and target.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.model.MineBexBaseModel;

public class ServiceExtDetail extends MineBexBaseModel{

    public String title;
    public String desc;
    public String target;
}
