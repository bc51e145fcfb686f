package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * What a form upload to Tencent COS or Aliyun OSS needs: the storage's address, the signed form
 * fields (key, policy, signature...) handed out by the backend, and where the file will be.
 */
public class YunUploadParam extends MineBexBaseModel {

    @SerializedName("host")
    public String host;

    @SerializedName("form")
    public Map<String, String> form;

    @SerializedName("file")
    public String file;

    @SerializedName("uri")
    public String uri;
}
