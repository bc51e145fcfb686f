/*
 * Shows one comment in a list row: the author's name and avatar, the creation time, the like
 * widget, the text and an optional quoted parent comment. Taps on the reply areas go to the
 * adapter's listener, and taps on the author area open the member page. bind runs on every full
 * refresh, while updateLike only resets the like widget during the adapter's partial refreshes.
 */
package com.valsaro.beishop.discovery.comment.adapter;

import com.valsaro.minebex.imageloader.ImageLoader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.beishop.discovery.DiscoveryUrls;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.R2;
import com.valsaro.beishop.discovery.comment.model.Comment;
import com.valsaro.beishop.discovery.detail.PostDetailActivity;
import com.valsaro.beishop.discovery.detail.holder.RecyclerHolder;
import com.valsaro.beishop.discovery.detail.widget.LikeTextView;

public class CommentHolder extends RecyclerHolder<Comment> {

    @BindView(R2.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R2.id.tv_create_at)
    TextView mTvCreateAt;
    @BindView(R2.id.tv_like)
    LikeTextView mTvLike;
    @BindView(R2.id.tv_comment_content)
    TextView mTvContent;
    @BindView(R2.id.rl_comment_at)
    RelativeLayout mRlCommentAt;
    @BindView(R2.id.tv_comment_at_user)
    TextView mTvCommentAtUser;
    @BindView(R2.id.tv_comment_at_content)
    TextView mTvCommentAtContent;
    /**
     * May be null; taps then notify nobody, though on a detail page they still record the analyse
     * event.
     */
    private CommentListAdapter.OnCommentItemClickListener listener;


    public CommentHolder(ViewGroup parent, CommentListAdapter.OnCommentItemClickListener listener) {
        super(parent, R.layout.discovery_item_comment);
        this.listener = listener;
        // The like widget is set up once here, so mTvLike must already be bound when the
        // superclass constructor returns or this line throws.
        mTvLike.setBizType(2);
        mTvLike.setShowPrefix(false);
        mTvLike.setShowAnimation(false);
    }

    @Override
    public void bind(final Comment comment) {
        if (comment == null) {
            return;
        }
        // A missing user clears both views; without this a recycled row would keep the previous
        // author's name and picture.
        if (comment.mUser != null) {
            mTvName.setText(comment.mUser.nick);
            ImageLoader.with(getContext())
                    .load(comment.mUser.avatar)
                    .into(mIvAvatar);
        } else {
            mTvName.setText(null);
            mIvAvatar.setImageDrawable(null);
        }
        mTvCreateAt.setText(comment.mCreateAt);
        mTvLike.reset((int) comment.mCommentId, comment.mLikeCount, comment.isLike());

        mTvContent.setText(comment.mContent);

        // The quoted block is hidden rather than emptied when there is no parent comment, for the
        // same recycling reason.
        if (comment.mParentComment != null) {
            mRlCommentAt.setVisibility(View.VISIBLE);
            mTvCommentAtUser.setText(comment.mParentComment.nick + "：");
            mTvCommentAtContent.setText(comment.mParentComment.content);
        } else {
            mRlCommentAt.setVisibility(View.GONE);
        }
        // Listeners are rebuilt on every bind so they capture the comment shown now, not one from
        // an earlier binding of this recycled row; one listener serves the send icon, the quoted
        // block and the text.
        View.OnClickListener commentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentItemClick(comment);
                }
                if (getContext() instanceof PostDetailActivity) {
                    analyse("发现社区内容详情页_评论区块_回复评论");
                }
            }
        };
        itemView.findViewById(R.id.iv_send_comment).setOnClickListener(commentClickListener);
        mRlCommentAt.setOnClickListener(commentClickListener);
        itemView.findViewById(R.id.tv_comment_content).setOnClickListener(commentClickListener);

        itemView.findViewById(R.id.ll_comment_user_click_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (comment.mUser != null) {
                    HBRouter.open(getContext(), DiscoveryUrls.memberUrl(comment.mUser.uid));
                }
            }
        });
    }

    /**
     * Refreshes only the like count and state; a null comment leaves the widget as it was.
     */
    public void updateLike(Comment comment) {
        if (comment == null) {
            return;
        }
        mTvLike.reset((int) comment.mCommentId, comment.mLikeCount, comment.isLike());
    }
}
