/*
 * One lottery winner, with a nickname, an avatar and a numeric uid.
 */
package com.valsaro.beidian.bdlive.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class LiveLotteryWinnerModel extends MineBexBaseModel {

    @SerializedName("nick")
    public String nick;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("uid")
    public int uid;
}
