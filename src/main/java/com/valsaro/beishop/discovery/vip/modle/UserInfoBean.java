/*
 * Gson model for the user header. It holds avatar and avatar link, nickname, coin text fields with
 * a link, reward bubble text, and a nested shop icon with its pixel size fields.
 */
package com.valsaro.beishop.discovery.vip.modle;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class UserInfoBean extends MineBexBaseModel {

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("avatar_link")
    public String avatarLink;

    @SerializedName("coin_desc")
    public String coinDesc;

    /**
     * Typed as String; Gson's string adapter also accepts a JSON number, so 120 arrives as the
     * text "120".
     */
    @SerializedName("my_coin")
    public String myCoin;

    @SerializedName("my_coin_desc")
    public String myCoinDesc;

    @SerializedName("my_coin_link")
    public String myCoinLink;

    @SerializedName("nick")
    public String nick;

    @SerializedName("reward_bubble_text")
    public String rewardBubbleText;

    @SerializedName("shop_icon")
    public ShopIconBean shopIcon;

    public static class ShopIconBean extends MineBexBaseModel {

        @SerializedName("icon")
        public String icon;

        /**
         * iconHeight and iconWidth are primitive ints and read as 0 when missing.
         */
        @SerializedName("icon_height")
        public int iconHeight;

        @SerializedName("icon_width")
        public int iconWidth;
    }
}
