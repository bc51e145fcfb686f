/*
 * Gson model wrapping a list of service types with a refund flag, a refund type, the ids oid, oiid
 * and cid as strings, a message and a success flag.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 服务类型列表
 */
public class ServiceTypeListModel extends MineBexBaseModel {

    @Expose
    @SerializedName("is_refund")
    public int is_refund;
    @Expose
    @SerializedName("data")
    public List<ServiceTypeData> serviceTypeDatas;

    @Expose
    @SerializedName("refund_type")
    public String refundType;

    @Expose
    @SerializedName("oid")
    public String oid;

    @Expose
    @SerializedName("oiid")
    public String oiid;

    @Expose
    @SerializedName("msg")
    public String msg;

    @Expose
    @SerializedName("cid")
    public String cid;

    /**
     * Filled only from a key spelled exactly "successs"; a key spelled "success" leaves it false.
     */
    @Expose
    @SerializedName("successs")
    public boolean isSuccess;

}
