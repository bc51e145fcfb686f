/*
 * Chat message for likes, carrying a heat text and a running total count.
 */
package com.valsaro.beidian.bdlive.model;

import com.google.gson.annotations.SerializedName;

public class LiveChatLikeMessage extends BaseLiveChatCustomMessage {

    @SerializedName("heatValueDesc")
    public String heatValueDesc;

    @SerializedName("totalCount")
    public int totalCount;
}
