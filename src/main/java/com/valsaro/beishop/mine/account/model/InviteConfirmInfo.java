/*
 * Gson result of checking an invite code before binding it: a success flag and message, plus
 * offer_code, nick and avatar strings.
 */
package com.valsaro.beishop.mine.account.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class InviteConfirmInfo extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("offer_code")
    public String offerCode;

    @Expose
    @SerializedName("nick")
    public String nick;

    @Expose
    @SerializedName("avatar")
    public String avatar;
}
