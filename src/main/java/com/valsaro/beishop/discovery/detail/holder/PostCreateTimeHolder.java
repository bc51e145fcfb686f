/*
 * Shows a post's creation-time text in a recycler row whose root view is the TextView itself, so
 * bind casts itemView and sets data.text.
 */
package com.valsaro.beishop.discovery.detail.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.detail.model.PostDetailResult;

/**
 * 帖子发布时间 Holder
 */
public class PostCreateTimeHolder extends RecyclerHolder<PostDetailResult.SubjectText> {
    public PostCreateTimeHolder(ViewGroup parent) {
        super(parent, R.layout.disc_detail_create_time);
    }

    @Override
    public void bind(PostDetailResult.SubjectText data) {
        ((TextView) itemView).setText(data.text);
    }
}
