/*
 * Gson result of binding an invite code, carrying a login type, a link, and a success flag with
 * its message.
 */
package com.valsaro.beishop.mine.account.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class InviteConfirm extends MineBexBaseModel {

    @Expose
    @SerializedName("user_login_type")
    public int userLoginType;

    @Expose
    @SerializedName("link")
    public String link;

    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
}
