/*
 * Holds basic user details, parsed by Gson: id, nickname, avatar, tag and a description. It
 * extends CommonData, unlike the MineBexBaseModel beans in this package.
 */
package com.valsaro.beishop.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class VipInfoModel extends CommonData {
    @SerializedName("uid")
    public int mUid;  //用户id

    @SerializedName("nick")
    public String mNick; //昵称

    @SerializedName("avatar")
    public String mAvatar; //头像

    @SerializedName("tag")
    public String mTag;   //头衔说明

    @SerializedName("desc")
    public String mDesc;   // VIP如何开通说明
}
