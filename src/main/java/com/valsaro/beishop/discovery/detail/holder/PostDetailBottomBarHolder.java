/*
 * Renders the post detail page's bottom toolbar, with like, comment, share and favorite counts,
 * from a ViewStub and handles its clicks. The constructor wires the click areas once. bind
 * refreshes the counts, colours and favorite click handler from PostDetailResult. A favorite
 * toggle sends an UpdateFavoriteRequest, with at most one in flight, and on success updates both
 * the stored result and the views. refreshCommentCount and incrementShareCount let other code
 * raise counts locally without a new bind.
 */
package com.valsaro.beishop.discovery.detail.holder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.R2;
import com.valsaro.beishop.discovery.comment.model.Comment;
import com.valsaro.beishop.discovery.detail.PostDetailPresenter;
import com.valsaro.beishop.discovery.detail.model.PostDetailResult;
import com.valsaro.beishop.discovery.detail.request.UpdateFavoriteRequest;
import com.valsaro.beishop.discovery.detail.utils.TextCountUtils;
import com.valsaro.beishop.discovery.detail.widget.LikeTextView;

public class PostDetailBottomBarHolder extends ViewStubHolder<PostDetailResult> {
    @BindView(R2.id.tv_like_count)
    LikeTextView mTvLikeCount;
    @BindView(R2.id.tv_comment_count)
    TextView mTvCommentCount;
    @BindView(R2.id.tv_share_count)
    TextView mTvShareCount;
    @BindView(R2.id.tv_collection_count)
    TextView mTvCollectionCount;

    private int postId;
    /**
     * Kept so toggleFavorite can ignore taps while a request is still unfinished.
     */
    private UpdateFavoriteRequest favoriteRequest;
    private PostDetailPresenter.IView presenterView;
    /**
     * Integer copy of the share count text, so incrementShareCount can add one without parsing
     * again.
     */
    private int shareCount;
    /**
     * The last bound result, changed in place by favorite results and comment refreshes.
     */
    private PostDetailResult detailResult;

    public PostDetailBottomBarHolder(ViewStub viewStub, PostDetailPresenter.IView presenterView, int postId) {
        super(viewStub);
        this.presenterView = presenterView;
        this.postId = postId;
        // Uses this.view and the bound text views, so ViewStubHolder's constructor must already
        // have inflated the stub and bound the fields.
        bindClickListeners(this.view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.disc_detail_vs_bottom;
    }

    private void bindClickListeners(View root) {
        root.findViewById(R.id.fl_share_click_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享
                presenterView.showToast("底部工具栏");
                showShareTagClickEvent();
                AnalyseTracker.getInstance().flush();
            }
        });

        //点赞，TextView需要单独点一下
        root.findViewById(R.id.fl_like_click_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the LikeTextView is disabled, taps on the surrounding area do nothing.
                if (mTvLikeCount.isEnabled()) {
                    mTvLikeCount.performClick();
                }
            }
        });

        //收藏，
        root.findViewById(R.id.fl_collection_click_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvCollectionCount.isEnabled()) {
                    mTvCollectionCount.performClick();
                }
            }
        });

        //评论
        mTvCommentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenterView.showLoading();
                BdUtils.trackClickEvent("e_name", "发现社区内容详情页_底部工具栏_评论", "post_id", postId);
                AnalyseTracker.getInstance().flush();
            }
        });
        // Sets the like view's business type and tracking event name before any like is handled.
        mTvLikeCount.setBizType(1);
        mTvLikeCount.setEventName("发现社区内容详情页_底部工具栏_点赞");
    }

    @Override
    public void bind(final PostDetailResult data) {
        detailResult = data;
        // When post_info is null, the like and share views keep their earlier state.
        if (data.post_info != null) {
            mTvLikeCount.reset(postId, data.post_info.likeCount, data.post_info.isLiked());
            setShareCount(data.post_info.shareCount);
            setLikeActive(data.post_info.isLiked());
        }

        String commmentCount = data.post_info == null ? null : data.post_info.commentCount;
        TextCountUtils.setCountText(mTvCommentCount, commmentCount, R.string.disc_comment);

        String collectionCount = data.post_info == null ? null : data.post_info.favoriteCount;
        TextCountUtils.setCountText(mTvCollectionCount, collectionCount, R.string.disc_collection);
        if (data.post_info != null && data.post_info.isFavorited()) {
            setCollectionIcon(R.drawable.discovery_ic_find_collection_golden);
            mTvCollectionCount.setTextColor(Color.parseColor("#CC9747"));
        } else {
            setCollectionIcon(R.drawable.discovery_ic_find_collection_black);
            mTvCollectionCount.setTextColor(getContext().getResources().getColor(R.color.text_main_33));
        }
        // The listener is replaced on every bind. It reads data at click time, and because data is
        // the same object as detailResult, a finished toggle changes which tracking type the next
        // click sends.
        mTvCollectionCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.post_info == null) {
                    return;
                }
                if (data.post_info.isFavorited()) {
                    BdUtils.trackClickEvent("e_name", "收藏心得_点击",
                            "type", "取消收藏", "post_id", postId);
                } else {
                    BdUtils.trackClickEvent("e_name", "收藏心得_点击",
                            "type", "收藏", "post_id", postId);
                }
                AnalyseTracker.getInstance().flush();
                toggleFavorite();
            }
        });
    }

    public void setLikeActive(boolean isActive) {
        if (isActive) {
            mTvLikeCount.setTextColor(Color.parseColor("#CC9747"));
        } else {
            mTvLikeCount.setTextColor(getContext().getResources().getColor(R.color.text_main_33));
        }
    }

    public void setShareCount(String count) {
        // count must be a decimal integer string; Integer.valueOf throws NumberFormatException
        // otherwise. For example, "12" stores 12, and incrementShareCount then shows 13.
        shareCount = Integer.valueOf(count);
        TextCountUtils.setCountText(mTvShareCount, count, R.string.discovery_share);
    }

    private void showShareTagClickEvent() {
        BdUtils.trackClickEvent(
                "e_name", "发现社区内容详情页_底部工具栏_分享",
                "post_id", postId
        );
    }

    private void setCollectionIcon(int resId) {
        Drawable dablesLeft = getContext().getResources().getDrawable(resId);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first. The top slot puts the icon above the text.
        dablesLeft.setBounds(0, 0, dablesLeft.getMinimumWidth(), dablesLeft.getMinimumHeight());
        mTvCollectionCount.setCompoundDrawables(null, dablesLeft, null, null);
    }

    private void toggleFavorite() {
        // A second tap while the previous request is unfinished is dropped.
        if (favoriteRequest != null && !favoriteRequest.isFinish()) {
            return;
        }

        favoriteRequest = new UpdateFavoriteRequest(postId);
        favoriteRequest.setRequestListener(new SimpleListener() {
            @Override
            public void onSuccess(Object data) {
                onFavoriteResult((UpdateFavoriteRequest.FavoriteDTO) data);
            }

            @Override
            public void onError(Exception e) {
                HandlerExceptionUtils.handleException(e);
            }

            public void onFavoriteResult(UpdateFavoriteRequest.FavoriteDTO result) {
                // The server's message is shown even when the toggle failed; only success changes
                // state.
                DToast.showToast(getContext(), result.message);
                if (!result.success) {
                    return;
                }
                // The server's isFavorAdd, not the local state, decides which way the count and
                // icon move.
                if (result.isFavorAdd) {
                    setCollectionIcon(R.drawable.discovery_ic_find_collection_golden);
                    detailResult.post_info.favoriteCount = TextCountUtils.incrementCount(detailResult.post_info.favoriteCount);
                    detailResult.post_info.setFavorited(true);
                    mTvCollectionCount.setTextColor(Color.parseColor("#CC9747"));
                } else {
                    detailResult.post_info.favoriteCount = TextCountUtils.decrementCount(detailResult.post_info.favoriteCount);
                    setCollectionIcon(R.drawable.discovery_ic_find_collection_black);
                    detailResult.post_info.setFavorited(false);
                    mTvCollectionCount.setTextColor(getContext().getResources().getColor(R.color.text_main_33));
                }
                TextCountUtils.setCountText(mTvCollectionCount, detailResult.post_info.favoriteCount, R.string.disc_collection);
            }
        });
        ApiBlockChecker.sendRequest(favoriteRequest);
    }

    public void refreshCommentCount() {
        if (detailResult == null || detailResult.post_info == null) {
            return;
        }

        // Does nothing before the first bind or without post_info; otherwise it raises the stored
        // string count by one and redraws it.
        detailResult.post_info.commentCount = TextCountUtils.incrementCount(detailResult.post_info.commentCount);
        TextCountUtils.setCountText(mTvCommentCount, detailResult.post_info.commentCount, R.string.disc_comment);
    }

    public void incrementShareCount() {
        // shareCount is raised before the text update, so it stays raised even if setCountText
        // throws and the exception is dropped.
        try {
            shareCount++;
            TextCountUtils.setCountText(mTvShareCount, String.valueOf(shareCount), R.string.discovery_share);
        } catch (Exception e) {

        }
    }

    private void onComment(Comment comment) {
    }
}
