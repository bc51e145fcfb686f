/*
 * One page of comments from the list call, plus the empty-state texts, an input placeholder, a
 * notice flag and detail links.
 */
package com.valsaro.beishop.discovery.comment.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.bdbase.BdPageModel;

import java.util.ArrayList;
import java.util.List;

public class CommentListResult extends BdPageModel<Comment> {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("comment_lists")
    public List<Comment> mComments;

    @SerializedName("show_notice")
    public boolean showNotice;

    @SerializedName("no_comment_info")
    public NoCommentInfo mNoCommentInfo;

    @SerializedName("comment_placeholder")
    public String mCommentPlaceHolder;

    @SerializedName("notice_detail_url")
    public String noticeDetailUrl;

    @SerializedName("post_detail_url")
    public String postDetailUrl;


    @Override
    public List<Comment> getList() {
        if (mComments == null) {
            mComments = new ArrayList<>(0);
        }
        return mComments;
    }

    public static class NoCommentInfo {
        @SerializedName("no_comment_icon")
        public String icon;
        @SerializedName("no_comment_tip")
        public String tip;
        @SerializedName("no_comment_text")
        public String text;
        @SerializedName("publish_button")
        public String button;
    }
}
