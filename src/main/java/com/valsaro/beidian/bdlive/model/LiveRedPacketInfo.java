/*
 * Gson model for the result of opening a red packet. It holds the sender's avatar and title, an
 * integer amount with the texts around it, the text for a packet already claimed, and a success
 * flag and message.
 */
package com.valsaro.beidian.bdlive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class LiveRedPacketInfo extends MineBexBaseModel {


    @SerializedName("sender_avatar")
    public String senderAvatar;

    @SerializedName("sender_title")
    public String senderTitle;

    /**
     * 金额大小
     */
    @SerializedName("redbag_money")
    public int redbagMoney;

    /**
     * 金额上面的文案
     */
    @SerializedName("redbag_title")
    public String redbagTitle;

    /**
     * 金额下面的文案
     */
    @SerializedName("redbag_tip")
    public String redbagTip;

    /**
     * 已领取的文案
     */
    @SerializedName("redbag_fail_desc")
    public String redbagFailDesc;

    @Expose
    public boolean success;

    @Expose
    public String message;
}
