/*
 * Holds content text and a ServiceExtDetail; with no @SerializedName, Gson by default reads the
 * keys content and detail.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.detail.model.IServiceExt;

/**
 *@Des 详情页服务信息
 **/
public class ServiceExtBean extends MineBexBaseModel implements IServiceExt{

    public String content;

    public ServiceExtDetail detail;
}
