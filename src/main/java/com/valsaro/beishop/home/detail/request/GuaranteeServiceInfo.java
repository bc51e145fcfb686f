package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;

/**
 * Read from compensation_expensive_infos. This is a plain class, not a MineBexBaseModel like its
 * siblings.
 */
public class GuaranteeServiceInfo {

    @SerializedName("guarantee_content")
    public String guaranteeContent;

    @SerializedName("service_info")
    public ServiceInfo serviceInfo;

    public static class ServiceInfo {
        @SerializedName("title")
        public String title;

        @SerializedName("desc")
        public String desc;

        @SerializedName("target")
        public String target;
    }
}
