package com.valsaro.minebex.model.net.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * Popup the server sends when a credit payment needs more authentication steps: a title, the
 * steps with their state, and two buttons (cancel / go to rightTarget), each with its click event
 * name.
 */
public class BeidaiPayAuthePop extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("authe_items")
    public List<AutheItem> autheItems;

    @Expose
    @SerializedName("left_button")
    public String leftButton;

    @Expose
    @SerializedName("right_button")
    public String rightButton;

    @Expose
    @SerializedName("right_target")
    public String rightTarget;

    @Expose
    @SerializedName("cancel_click_ename")
    public String mCancelClickEname;

    @Expose
    @SerializedName("confirm_click_ename")
    public String mConfirmClickEname;

    /** One authentication step: its text and whether it is still waiting (true) or done. */
    public static class AutheItem extends MineBexBaseModel {
        @Expose
        @SerializedName("desc")
        public String desc;

        @Expose
        @SerializedName("status")
        public boolean status;
    }
}
