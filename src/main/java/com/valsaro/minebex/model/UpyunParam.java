package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * What an upload to Upyun needs: bucket, policy and signature, and where the file will be.
 */
public class UpyunParam extends MineBexBaseModel {

    @SerializedName("bucket")
    public String bucket;

    @SerializedName("policy")
    public String policy;

    @SerializedName("sign")
    public String sign;

    @SerializedName("file")
    public String file;

    @SerializedName("uri")
    public String uri;
}
