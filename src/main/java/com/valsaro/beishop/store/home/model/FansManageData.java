/*
 * Gson fills this model from a JSON fans block: a summary (description, avatar URLs, count,
 * title), groups of users, a link, and a template for the no-fans case. Each nested class maps one
 * nested JSON object, and @SerializedName gives the snake_case key for every field. A missing key
 * leaves an int at 0 and a list or object at null, so check fansGroupList, userList and
 * emptyTemplate for null before use.
 */
package com.valsaro.beishop.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;

public class FansManageData extends MineBexBaseModel {

    @SerializedName("fans_desc")
    public String fansDesc;
    @SerializedName("fans_avatars")
    public ArrayList<String> fansAvatars;
    @SerializedName("fans_cnt")
    public int fansCnt;
    @SerializedName("title")
    public String title;
    @SerializedName("fans_group_list")
    public ArrayList<FansGroupData> fansGroupList;
    /**
     * The value comes from the JSON key target, not from a key named after the field, so renaming
     * this field does not change what is read.
     */
    @SerializedName("target")
    public String fansMoreTarget;
    /**
     * This is a nested object. It stays null when the response has no empty_template key.
     */
    @SerializedName("empty_template")
    public FansNoneInfo emptyTemplate;


    /**
     * A block of users shown under one tag name. userList is null, not empty, when user_list is
     * absent.
     */
    public static class FansGroupData extends MineBexBaseModel {

        @SerializedName("tag_name")
        public String tagName;
        @SerializedName("user_list")
        public ArrayList<FansUserData> userList;

    }

    public static class FansUserData extends MineBexBaseModel {

        @SerializedName("avatar")
        public String avatar;
        @SerializedName("name")
        public String name;
        /**
         * jump_type is read as an int, so a missing key reads as 0 and cannot be told apart from a
         * sent 0.
         */
        @SerializedName("jump_type")
        public int jumpType;
        @SerializedName("jump_target")
        public String jumpTarget;
        @SerializedName("btn_text")
        public String btnText;
        @SerializedName("share_info")
        public FanShareInfo shareInfo;

    }

    public static class FanShareInfo extends MineBexBaseModel {

        @SerializedName("desc")
        public String desc;
        @SerializedName("img")
        public String img;
        @SerializedName("link")
        public String link;
        @SerializedName("title")
        public String title;

    }

    public static class FansNoneInfo extends MineBexBaseModel {

        @SerializedName("avatar")
        public String avatar;
        @SerializedName("info")
        public String info;
        @SerializedName("btn_text")
        public String btnText;
        @SerializedName("btn_target")
        public String btnTarget;

    }

}
