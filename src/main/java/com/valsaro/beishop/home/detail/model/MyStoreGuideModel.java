/*
 * Gson model for a store-guide response. It holds a success flag, a message, a login-type code and
 * a data block. The data block contains a list of message items and the teacher's avatar and name.
 * Each message item has an int type, button text, hint, info, header text and its own list of
 * title/description entries, giving three levels of nesting: data, messages, then entries.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MyStoreGuideModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("user_login_type")
    public int mUserLoginType;
    @SerializedName("data")
    public MyStoreGuideModel.GuideData mData;

    /**
     * All nested classes are static, so Gson can create them without an enclosing instance.
     */
    public static class GuideData {
        @SerializedName("msg_list")
        public List<MyStoreGuideModel.GuideData.MsgItem> msgList;
        @SerializedName("teacher_info")
        public MyStoreGuideModel.GuideData.TeacherInfo teacherInfo;

        /**
         * One message in the guide. type is an int code read from "type", and infoList holds that
         * message's title and description rows.
         */
        public static class MsgItem {
            @SerializedName("type")
            public int type;
            @SerializedName("btn_text")
            public String btnText;
            @SerializedName("hint")
            public String hint;
            @SerializedName("info")
            public String info;
            @SerializedName("head_text")
            public String headText;
            @SerializedName("info_list")
            public List<MyStoreGuideModel.GuideData.MsgItem.InfoItem> infoList;

            public static class InfoItem {
                @SerializedName("title")
                public String title;
                @SerializedName("desc")
                public String desc;
            }
        }

        public static class TeacherInfo {
            @SerializedName("avatar")
            public String avatar;
            @SerializedName("name")
            public String name;
        }
    }
}
