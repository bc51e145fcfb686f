/*
 * Response of the add-comment call, holding the created comment under comment_info.
 */
package com.valsaro.beishop.discovery.comment.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.upload.net.model.BaseModel;

public class CommentAddResult extends BaseModel {

    @SerializedName("comment_info")
    public Comment mComment;
}
