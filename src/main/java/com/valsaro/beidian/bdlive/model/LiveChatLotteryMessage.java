/*
 * Chat message announcing a lottery. Its fields match LiveRoomInfo.LotteryInfo but use camelCase
 * keys.
 */
package com.valsaro.beidian.bdlive.model;

import com.google.gson.annotations.SerializedName;

public class LiveChatLotteryMessage extends BaseLiveChatCustomMessage {

    @SerializedName("bgColor")
    public String bgColor;

    @SerializedName("icon")
    public String icon;

    @SerializedName("lotteryWord")
    public String lotteryWord;

    /**
     * Lottery time is a long.
     */
    @SerializedName("lotteryTime")
    public long lotteryTime;
}
