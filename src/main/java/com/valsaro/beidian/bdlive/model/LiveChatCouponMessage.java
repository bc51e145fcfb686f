/*
 * Chat message for a coupon card, adding the activity, its title, its texts, a background image
 * and a countdown to the common fields.
 */
package com.valsaro.beidian.bdlive.model;

import com.google.gson.annotations.SerializedName;

public class LiveChatCouponMessage extends BaseLiveChatCustomMessage {

    /**
     * 送的券总金额
     */
    @SerializedName("sendCouponAmt")
    public String sendCouponAmt;

    /**
     * 活动Id
     */
    @SerializedName("activityId")
    public String activityId;

    /**
     * 主标题
     */
    @SerializedName("title")
    public String title;


    /**
     * Secondary text under the main title.
     */
    @SerializedName("desc")
    public String desc;

    /**
     * 优惠券卡片背景图
     */
    @SerializedName("backgroundImg")
    public String backgroundImg;


    /**
     * Text on the card's action button.
     */
    @SerializedName("buttonText")
    public String buttonText;


    /**
     * Countdown value as an int, with its unit set by the server.
     */
    @SerializedName("countDown")
    public int countDown;
}
