package com.valsaro.minebex.message.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * A page of a chat's history from the server.
 */
public class IMHistoryMsgResponse extends MineBexBaseModel {
    @Expose
    @SerializedName("history")
    public List<IMHistoryMsg> historyMsgList;
}
