/*
 * Chat message for a red-packet card. It carries the packet id that identifies the packet, display
 * texts and images, and a countdown.
 */
package com.valsaro.beidian.bdlive.model;

import com.google.gson.annotations.SerializedName;

/**
 * Inherits cmd, liveId and the sender fields from the base chat message.
 */
public class LiveChatRedPacketMessage extends BaseLiveChatCustomMessage {

    /**
     * 红包Id
     */
    @SerializedName("packetId")
    public String packetId;

    /**
     * 主标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 副标题
     */
    @SerializedName("desc")
    public String desc;

    /**
     * 红包卡片背景图
     */
    @SerializedName("backgroundImg")
    public String backgroundImg;

    /**
     * 拆红包钮前景tupian
     */
    @SerializedName("frontImg")
    public String frontImg;

    /**
     * 头像
     */
    @SerializedName("avatar")
    public String avatar;

    /**
     * 倒计时
     */
    @SerializedName("countDown")
    public int countDown;
}
