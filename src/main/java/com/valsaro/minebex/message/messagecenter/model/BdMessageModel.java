/*
 * Gson fills this message-center reply from the JSON keys given in @SerializedName: a success flag
 * and message, two lists of Message entries, an unread notification count and daily info. Each
 * Message supplies what MsgCenterMidView draws for one row: the icon, texts, unread badge style
 * and count, the target route opened on tap, and whether a gap follows the row.
 */
package com.valsaro.minebex.message.messagecenter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class BdMessageModel
{
    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("list_data")
    public List<Message> listData;

    @Expose
    @SerializedName("row_data")
    public List<Message> rowData;

    @Expose
    @SerializedName("notification_unread_count")
    public int notificationUnreadCount;

    @SerializedName("daily_info")
    public ArrayList<BdDailyInfoData> dailyInfo;

    @SerializedName("have_today")
    public boolean haveToday;

    public static class Message extends MineBexBaseModel
    {
        public static final int TYPE_NUM = 1;
        public static final int TYPE_RED_POINT = 2;
        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("date")
        public String date;

        @Expose
        @SerializedName("target")
        public String target;

        @Expose
        @SerializedName("icon")
        public String icon;

        /**
         * MsgCenterMidView compares this only with TYPE_RED_POINT; every other value, TYPE_NUM
         * included, gets the numeric badge.
         */
        @Expose
        @SerializedName("unread_show_type")
        public int unreadShowType;

        @Expose
        @SerializedName("message_type")
        public int messageType;

        @Expose
        @SerializedName("unread_count")
        public int unreadCount;
        @Expose
        @SerializedName("latest_message_title")
        public String latestMessageTitle;

        @Expose
        @SerializedName("is_interval")
        public boolean shouldInterval;
    }
}
