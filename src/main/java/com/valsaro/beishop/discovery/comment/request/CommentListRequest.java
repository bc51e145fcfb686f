/*
 * Builds a paged call to community.comment.info.list that sends the post id, comment id and
 * show_post value as URL parameters and sets the page through setPage.
 */
package com.valsaro.beishop.discovery.comment.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.discovery.comment.model.CommentListResult;

public class CommentListRequest extends PageRequest<CommentListResult> {

    public CommentListRequest(int postId, int commentId, int showPost, int page) {
        setApiMethod("community.comment.info.list");
        mUrlParams.put("post_id", postId);
        mUrlParams.put("comment_id", commentId);
        mUrlParams.put("show_post", showPost);
        setPage(page);
    }
}
