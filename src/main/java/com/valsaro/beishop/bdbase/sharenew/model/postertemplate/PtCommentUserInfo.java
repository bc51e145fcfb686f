package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The commenting user on a comment poster: avatar, nick, invite code and the reason to buy.
 */
public class PtCommentUserInfo extends MineBexBaseModel {
    @SerializedName("avatar")
    public String avatar;

    @SerializedName("nick")
    public String nick;

    @SerializedName("invite_code")
    public String inviteCode;

    @SerializedName("reason")
    public String reason;
}
