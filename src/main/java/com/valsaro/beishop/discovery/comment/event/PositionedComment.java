/*
 * Pairs a Comment with an int position; both are fixed at construction and exposed only through
 * getters.
 */
package com.valsaro.beishop.discovery.comment.event;

import com.valsaro.beishop.discovery.comment.model.Comment;

public class PositionedComment {
    private int position;
    private Comment comment;

    public PositionedComment(int position, Comment comment) {
        this.position = position;
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }

    public int getPosition() {
        return position;
    }
}
