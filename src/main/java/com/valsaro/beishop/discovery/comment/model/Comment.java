/*
 * Gson-mapped comment with its author, text, like state and count, creation time and an optional
 * quoted parent comment.
 */
package com.valsaro.beishop.discovery.comment.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class Comment extends MineBexBaseModel {

    @SerializedName("comment_id")
    public long mCommentId;

    @SerializedName("user_info")
    public UserInfo mUser;

    @SerializedName("content")
    public String mContent;

    @SerializedName("parent_comment_info")
    public ParentCommentInfo mParentComment;

    /**
     * Private, unlike the other fields, so the like state is read and changed only through isLike
     * and setIsLike.
     */
    @SerializedName("is_liked")
    private boolean mIsLike;

    /**
     * Kept as the server's text and passed unconverted to the like widget.
     */
    @SerializedName("like_cnt")
    public String mLikeCount;

    @SerializedName("create_at")
    public String mCreateAt;

    public boolean isLike() {
        return mIsLike;
    }

    public void setIsLike(boolean like) {
        mIsLike = like;
    }

    public static class UserInfo {
        /**
         * The empty constructor gives Gson one to call; the other builds a user locally.
         */
        public UserInfo(){}

        public UserInfo(long uid, String nick, String avatar) {
            this.uid = uid;
            this.nick = nick;
            this.avatar = avatar;
        }
        @SerializedName("uid")
        public long uid;
        @SerializedName("nick")
        public String nick;
        @SerializedName("avatar")
        public String avatar;
    }

    public static class ParentCommentInfo {
        /**
         * The parent uid is a String here, unlike the long uid in UserInfo.
         */
        @SerializedName("parent_uid")
        public String uid;
        @SerializedName("parent_nick")
        public String nick;
        @SerializedName("parent_content")
        public String content;
    }
}
