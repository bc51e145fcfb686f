/*
 * Builds a POST to community.comment.add with the post id, the text, and a parent id for replies.
 */
package com.valsaro.beishop.discovery.comment.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.discovery.comment.model.CommentAddResult;

public class CommentAddRequest extends BaseApiRequest<CommentAddResult> {

    public CommentAddRequest(int postId, long commentId, String content) {
        setApiMethod("community.comment.add");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("post_id", postId);
        // Only a positive id is sent, so 0 or a negative value posts a top-level comment; 57
        // becomes parent_id 57.
        if (commentId > 0) {
            mEntityParams.put("parent_id", commentId);
        }
        mEntityParams.put("content", content);
    }
}
