/*
 * Chat message for viewers entering the room, with a heat text, the entrants' nicknames as one
 * string, and a total count.
 */
package com.valsaro.beidian.bdlive.model;

import com.google.gson.annotations.SerializedName;

public class LiveChatEnterMessage extends BaseLiveChatCustomMessage {

    @SerializedName("heatValueDesc")
    public String heatValueDesc;

    @SerializedName("nickList")
    public String nickList;

    @SerializedName("totalCount")
    public int totalCount;
}
