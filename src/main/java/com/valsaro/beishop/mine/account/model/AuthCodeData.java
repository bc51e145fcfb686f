/*
 * Holds the server's reply to an auth-code login, read by Gson from keys such as be_invited, uid,
 * user_login_type and link, on top of the CommonData base fields.
 */
package com.valsaro.beishop.mine.account.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class AuthCodeData extends CommonData {
    @Expose
    @SerializedName("be_invited")
    public boolean beInvited;

    @Expose
    public String session;

    @Expose
    @SerializedName("uid")
    public String mUid;

    @Expose
    @SerializedName("user_login_type")
    public int userLoginType;

    @Expose
    public String token;

    @Expose
    @SerializedName("link")
    public String link;
}
