package com.valsaro.minebex.net;

import com.google.gson.annotations.SerializedName;

/**
 * An API method the server asked the app not to call between gmt_begin and gmt_end (server time).
 */
public class ApiBlock {

    @SerializedName("gmt_begin")
    public long gmt_begin;

    @SerializedName("gmt_end")
    public long gmt_end;
}
