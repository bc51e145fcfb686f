/*
 * An event model that carries the id of a comment tag to jump to; the id may be null when the
 * no-argument constructor is used.
 */
package com.valsaro.beishop.home.detail.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class JumpCommentListEvent extends MineBexBaseModel {
    public String tagId;

    public JumpCommentListEvent() {
        super();
    }

    public JumpCommentListEvent(String tagId) {
        this.tagId = tagId;
    }
}
