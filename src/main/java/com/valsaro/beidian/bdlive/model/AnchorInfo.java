/*
 * Gson model of an anchor's profile, with follower figures as text, a follow status, and a success
 * flag and message for the request.
 */
package com.valsaro.beidian.bdlive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class AnchorInfo extends MineBexBaseModel {

    @SerializedName("target")
    public String target;

    @SerializedName("nick")
    public String nick;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("introduction")
    public String introduction;

    @SerializedName("fans_cnt")
    public String fansCnt;

    @SerializedName("fans_text")
    public String fansText;

    @SerializedName("follow_status")
    public int followStatus;

    @Expose
    public boolean success;

    @Expose
    public String message;
}
