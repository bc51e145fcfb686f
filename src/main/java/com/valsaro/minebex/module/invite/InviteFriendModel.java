package com.valsaro.minebex.module.invite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The invitation a user can share after rating or ordering (answer of minebex.user.invite.get). */
public class InviteFriendModel {

    @Expose
    @SerializedName("rate_desc")
    public String rate_desc;

    @Expose
    @SerializedName("order_desc")
    public String order_desc;

    /** The platforms the share grid offers. */
    @Expose
    @SerializedName("order_platform")
    public String order_platform;

    @Expose
    @SerializedName("invite_title")
    public String invite_title;

    @Expose
    @SerializedName("invite_desc")
    public String invite_desc;

    @Expose
    @SerializedName("invite_url")
    public String invite_url;

    @Expose
    @SerializedName("invite_img")
    public String mInviteImage;

    /** The text shared to platforms that take text only. */
    @Expose
    @SerializedName("invite_share")
    public String mInviteShare;
}
