package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.detail.request.PdtToast;

import java.util.List;

/**
 * The toasts and bubbles of the product detail page: over the picture a friend-sale toast or a
 * new-member coupon toast (each shown when its flag is 1) and the imported-goods icon; at the top
 * the rotating notices; and one bubble, the first-visit bubble first, else the plain bubble text,
 * else the sale-event countdown.
 */
public class PdtToastModel extends MineBexBaseModel {

    @SerializedName("show_friend_toast")
    public int mShowFriendToast;

    @SerializedName("community_friend_toast")
    public CommunityFriendToast mCommuntyFriendToast;

    @SerializedName("show_member_coupon_toast")
    public int mShowMemberCouponToast;

    @SerializedName("member_coupon_send_toast")
    public MemberCouponSendToast mMemberCouponSendToast;

    @SerializedName("oversea_toast")
    public OverseaToast mOverseaToast;

    @SerializedName("pdt_toast")
    public PdtToast pdtToastInfo;

    @SerializedName("show_bubble_first_info")
    public ShowBubbleFirstInfo mShowBubbleFirstInfo;

    @SerializedName("bubble_content")
    public String bubbleContent;

    @SerializedName("beilei_act_toast")
    public BeileiActToast mBeileiActToast;

    /**
     * Friends who sold this product: their avatars, a line about them and where a tap leads.
     */
    public static class CommunityFriendToast extends MineBexBaseModel {

        @SerializedName("friend_avatars")
        public List<String> mFriendAvatarsList;

        @SerializedName("friend_sell_title")
        public String mFiendSellTitle;

        @SerializedName("target_url")
        public String mTargetUrl;

        /**
         * "friend", "repurchase" or "other".
         */
        @SerializedName("source")
        public String source;
    }

    /**
     * A coupon for new members, taken with one tap.
     */
    public static class MemberCouponSendToast extends MineBexBaseModel {

        @SerializedName("icon")
        public String icon;

        @SerializedName("toast")
        public String toast;

        @SerializedName("source")
        public String source;
    }

    /**
     * The icon of imported goods and the page it opens.
     */
    public static class OverseaToast extends MineBexBaseModel {

        @SerializedName("icon")
        public String icon;

        @SerializedName("url")
        public String url;
    }

    /**
     * The bubble of the first visit; interval is the seconds it stays.
     */
    public static class ShowBubbleFirstInfo extends MineBexBaseModel {

        @SerializedName("text")
        public String text;

        @SerializedName("interval")
        public String interval;
    }

    /**
     * A sale event's toast with its amount and icon, counting down to gmtEnd (seconds); interval
     * is the seconds it stays.
     */
    public static class BeileiActToast extends MineBexBaseModel {

        @SerializedName("text")
        public String text;

        @SerializedName("amt_text")
        public String amtText;

        @SerializedName("left_icon")
        public String leftIcon;

        @SerializedName("gmt_end")
        public long gmtEnd;

        @SerializedName("interval")
        public String interval;
    }
}
