/*
 * Adapts a paged list of comments to a RecyclerView, creating a CommentHolder for each row and
 * giving each one the current click listener. A bind that carries a payload updates only the like
 * widget instead of redrawing the whole row.
 */
package com.valsaro.beishop.discovery.comment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.discovery.comment.model.Comment;
import com.valsaro.beishop.discovery.detail.utils.CollectionUtils;

import java.util.List;

public class CommentListAdapter extends PageRecyclerViewAdapter<Comment> {

    private OnCommentItemClickListener clickListener;

    public CommentListAdapter(Context context, List<Comment> list, OnCommentItemClickListener listener) {
        super(context, list);
        clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(parent, clickListener);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Comment comment = mData.get(position);
        ((CommentHolder) holder).bind(comment);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Empty payloads mean a full bind. A non-empty list acts only when its first entry's text
        // is like_status on a comment row; any other payload leaves the row untouched. With a
        // header, adapter position 3 maps to mData index 2.
        if (CollectionUtils.isEmpty(payloads)) {
            super.onBindViewHolder(holder, position);
        } else if (TextUtils.equals("like_status", payloads.get(0).toString()) && getItemViewType(position) == 1) {
            // Partial refresh: only the like state changed; skip the header row if present
            Comment c = mData.get(position - (hasHeader() ? 1 : 0));
            ((CommentHolder) holder).updateLike(c);
        }
    }

    /**
     * Affects only holders created afterwards, since each holder keeps the listener it was built
     * with.
     */
    public void setClickListener(OnCommentItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getDataItemViewType(int position) {
        return 1;
    }

    public interface OnCommentItemClickListener {
        void onCommentItemClick(Comment comment);
    }
}
