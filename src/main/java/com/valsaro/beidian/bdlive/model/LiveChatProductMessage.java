/*
 * Chat message for a product card with an integer price, a title, an image and a target.
 */
package com.valsaro.beidian.bdlive.model;

import com.google.gson.annotations.SerializedName;

public class LiveChatProductMessage extends BaseLiveChatCustomMessage {

    @SerializedName("price")
    public int price;

    @SerializedName("title")
    public String title;

    @SerializedName("target")
    public String target;

    @SerializedName("image")
    public String image;
}
