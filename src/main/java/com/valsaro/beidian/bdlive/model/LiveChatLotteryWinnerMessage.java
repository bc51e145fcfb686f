/*
 * Chat message that announces lottery winners. It has header and footer tips, a background colour,
 * a list of winners and an optional award dialog model for the viewer.
 */
package com.valsaro.beidian.bdlive.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class LiveChatLotteryWinnerMessage extends BaseLiveChatCustomMessage {

    @SerializedName("topTip")
    public String topTip;

    @SerializedName("backgroundColor")
    public String backgroundColor;

    @SerializedName("title")
    public String title;

    @SerializedName("bottomTip")
    public String bottomTip;

    /**
     * Each entry holds a winner's nickname, avatar and numeric uid.
     */
    @SerializedName("luckyUsers")
    public List<LiveLotteryWinnerModel> luckyUsers;

    /**
     * The JSON key awardToast is read into the field youWin.
     */
    @SerializedName("awardToast")
    public LiveYouWinModel youWin;

    /**
     * Declared as a non-static inner class, so each instance is tied to an enclosing message. Its
     * width and height are ints that sit next to the icon and the target.
     */
    public class LiveYouWinModel extends MineBexBaseModel {

        @SerializedName("topTip")
        public String topTip;

        @SerializedName("title")
        public String title;

        @SerializedName("bottomTip")
        public String bottomTip;

        @SerializedName("buttonText")
        public String buttonText;

        @SerializedName("icon")
        public String icon;

        @SerializedName("target")
        public String target;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        @SerializedName("backgroundColor")
        public String backgroundColor;
    }
}
