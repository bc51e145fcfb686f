package com.valsaro.beishop.discovery.comment.event;

import com.valsaro.beishop.discovery.comment.model.Comment;

/**
 * Posted when a comment has been sent: the new comment and the id of the post it belongs to.
 */
public class CommentAddedEvent {
    public Comment comment;
    public int postId;

    public CommentAddedEvent(Comment comment) {
        this.comment = comment;
    }
}
