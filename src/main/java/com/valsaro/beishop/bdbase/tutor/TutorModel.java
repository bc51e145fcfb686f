package com.valsaro.beishop.bdbase.tutor;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The tutor the app recommends to a shop owner: the float view's avatar, unread count and message,
 * and the dialog's scrolling titles, message, detail link, WeChat picture and id, and whether the
 * owner must confirm the tutor.
 */
public class TutorModel extends MineBexBaseModel {

    @SerializedName("sender_avatar")
    public String senderAvatar;

    @SerializedName("message_count")
    public int messageCount;

    @SerializedName("message_title")
    public String messageTitle;

    @SerializedName("show_confirm")
    public boolean showConfirm;

    @SerializedName("confirm_text")
    public String confirmText;

    @SerializedName("popup_title_list")
    public List<PopupTitleScrollBean> popupTitleList;

    @SerializedName("popup_message")
    public String popupMessage;

    @SerializedName("popup_detail")
    public PopupDetail popupDetail;

    @SerializedName("popup_wx_image")
    public String popupWxImage;

    @SerializedName("popup_wx_description")
    public String popupWxDescription;

    @SerializedName("popup_teacher_description")
    public String popupTeacherDescription;

    /** One scrolling title row: a small avatar and a line of text. */
    public static class PopupTitleScrollBean extends MineBexBaseModel {
        @SerializedName("icon")
        public String icon;

        @SerializedName("text")
        public String text;
    }

    /** The detail link under the message: its text and the route it opens. */
    public static class PopupDetail extends MineBexBaseModel {
        @SerializedName("text")
        public String text;

        @SerializedName("target")
        public String target;
    }
}
