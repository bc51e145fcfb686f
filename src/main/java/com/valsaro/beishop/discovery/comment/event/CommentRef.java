package com.valsaro.beishop.discovery.comment.event;

import com.valsaro.beishop.discovery.comment.model.Comment;

/**
 * Event wrapper around a comment; position is public and not set by the constructor, so it stays 0
 * until the caller assigns it.
 */
public class CommentRef {
    public Comment comment;
    public int position;

    public CommentRef(Comment comment) {
        this.comment = comment;
    }
}
