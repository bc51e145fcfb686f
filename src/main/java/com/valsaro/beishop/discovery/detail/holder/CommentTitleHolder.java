package com.valsaro.beishop.discovery.detail.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.comment.adapter.CommentListAdapter;
import com.valsaro.beishop.discovery.detail.model.PostDetailResult;
import com.valsaro.beishop.discovery.detail.utils.TextCountUtils;

/**
 * The head of the comment section: the comment count, and an entry row with the signed-in user's
 * avatar and the comment hint. A tap on the entry row asks for a comment on the post itself (no
 * parent comment).
 */
public class CommentTitleHolder extends RecyclerHolder<PostDetailResult.LoginUserInfo> {

    private final TextView mTvTitle;
    private final ImageView mIvAvatar;
    private final TextView mTvHint;
    private final View mLlInput;
    private final CommentListAdapter.OnCommentItemClickListener mListener;

    public CommentTitleHolder(ViewGroup parent, CommentListAdapter.OnCommentItemClickListener listener) {
        super(parent, R.layout.disc_detail_comment_title);
        mListener = listener;
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_comment_title);
        mIvAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        mTvHint = (TextView) itemView.findViewById(R.id.tv_comment_hint);
        mLlInput = itemView.findViewById(R.id.ll_comment_input);
    }

    @Override
    public void bind(PostDetailResult.LoginUserInfo data) {
        // The title holds the comment count; without one only the label shows.
        TextCountUtils.setCountText(mTvTitle, data.title, getContext().getString(R.string.all_comments), true);
        if (data.author != null) {
            ImageLoader.with(getContext()).load(data.author.avatar).into(mIvAvatar);
        }
        if (!TextUtils.isEmpty(data.summary)) {
            mTvHint.setText(data.summary);
        } else {
            mTvHint.setText(R.string.comment_empty_hint);
        }
        mLlInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCommentItemClick(null);
                }
            }
        });
    }
}
