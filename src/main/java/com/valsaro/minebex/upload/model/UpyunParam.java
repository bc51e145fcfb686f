package com.valsaro.minebex.upload.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What the backend hands out for one upload to the storage: the bucket, the signed policy and
 * where the file will be.
 */
public class UpyunParam {
    @Expose
    @SerializedName("bucket")
    public String bucket;

    @Expose
    @SerializedName("policy")
    public String policy;

    @Expose
    @SerializedName("signature")
    public String sign;

    /** Seconds since the epoch after which the policy is void. */
    @Expose
    @SerializedName("expiration")
    public long expiration;

    /** The path the file is stored under. */
    @Expose
    @SerializedName("file")
    public String file;

    /** The full address the file will have. */
    @Expose
    @SerializedName("uri")
    public String uri;
}
