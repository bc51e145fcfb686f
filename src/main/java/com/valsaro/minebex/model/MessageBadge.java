package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The unread counts of the message center.
 */
public class MessageBadge extends MineBexBaseModel {

    @SerializedName("comment_count")
    public int mCommentCount;

    @SerializedName("follow_count")
    public int mFollowCount;

    @SerializedName("like_count")
    public int mLikeCount;

    @SerializedName("notice_count")
    public int mNoticeCount;
}
