/*
 * Carries a single Comment in a public, reassignable field.
 */
package com.valsaro.beishop.discovery.comment.event;

import com.valsaro.beishop.discovery.comment.model.Comment;

public class CommentBox {
    public Comment comment;

    public CommentBox(Comment comment) {
        this.comment = comment;
    }
}
