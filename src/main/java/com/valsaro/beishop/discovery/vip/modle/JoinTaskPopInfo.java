/*
 * Gson model for a join-task pop-up. It holds a title, content and start event name, plus a list
 * of task details. Each detail carries a type, a cost, a content link and a nested PopInfo. That
 * PopInfo describes a second pop-up with left and right buttons and its own type value.
 */
package com.valsaro.beishop.discovery.vip.modle;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class JoinTaskPopInfo extends MineBexBaseModel {

    @SerializedName("content")
    public String content;

    @SerializedName("float_start_ename")
    public String floatStartEname;

    /**
     * Null when the key is absent, so code iterating it must check for null first.
     */
    @SerializedName("join_task_pop_detail_info")
    public List<JoinTaskDetail> joinTaskPopDetailInfo;

    @SerializedName("title")
    public String title;

    /**
     * Unlike the other nested models here, this class and its PopInfo do not extend
     * MineBexBaseModel.
     */
    public static class JoinTaskDetail {

        @SerializedName("click_ename")
        public String clickEname;

        @SerializedName("content")
        public String content;

        @SerializedName("content_url")
        public String contentUrl;

        /**
         * cost and type are primitive ints and read as 0 when their keys are missing.
         */
        @SerializedName("cost")
        public int cost;

        @SerializedName("desc")
        public String desc;

        /**
         * Null when pop_info is absent; the detail then carries no second pop-up description.
         */
        @SerializedName("pop_info")
        public PopInfo popInfo;

        @SerializedName("title")
        public String title;

        @SerializedName("type")
        public int type;

        public static class PopInfo {

            @SerializedName("button_left_desc")
            public String buttonLeftDesc;

            @SerializedName("button_left_link")
            public String buttonLeftLink;

            @SerializedName("button_right_click_ename")
            public String buttonRightClickEname;

            @SerializedName("button_right_desc")
            public String buttonRightDesc;

            @SerializedName("button_right_link")
            public String buttonRightLink;

            @SerializedName("float_start_ename")
            public String floatStartEname;

            @SerializedName("pop_desc")
            public String popDesc;

            @SerializedName("pop_title")
            public String popTitle;

            /**
             * Read independently of the enclosing detail's type, so the two may differ for the
             * same entry.
             */
            @SerializedName("type")
            public int type;
        }
    }
}
