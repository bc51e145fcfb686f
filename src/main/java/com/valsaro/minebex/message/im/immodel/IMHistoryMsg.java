package com.valsaro.minebex.message.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stored chat message of the history, as the message stanza's XML.
 */
public class IMHistoryMsg {
    @Expose
    @SerializedName("xml")
    public String xml;
}
