/*
 * Shows the paged comment list for one post and lets the user post or reply through the
 * CommentView at the bottom. onCreate reads post_id, comment_id and show_post from the route
 * extras, sets up the input and the recycler, then starts the first load through
 * PageRecycleController. The controller calls back into getPageRequest, getPageAdapter,
 * getEmptyView, getPullToRefresh and onEmpty. Each successful page may add a top-bar link, stores
 * the no-comment texts that onEmpty uses, and sets the input hint. EventBus events keep the list
 * current: a newly added comment goes to the top, and like changes update the matching comment in
 * place.
 */
package com.valsaro.beishop.discovery.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PageRecycleController;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.R2;
import com.valsaro.beishop.discovery.comment.adapter.CommentListAdapter;
import com.valsaro.beishop.discovery.comment.event.CommentAddedEvent;
import com.valsaro.beishop.discovery.comment.model.Comment;
import com.valsaro.beishop.discovery.comment.model.CommentListResult;
import com.valsaro.beishop.discovery.comment.request.CommentListRequest;
import com.valsaro.beishop.discovery.comment.widget.CommentView;
import com.valsaro.beishop.discovery.detail.utils.ActivityStateUtils;
import com.valsaro.beishop.discovery.detail.utils.TextCountUtils;
import com.valsaro.beishop.discovery.home.event.LikeStatusChangedEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 全部评论列表页
 */

@PageTag("全部评论")
@Router(bundleName = "Discovery", value = {"bd/discovery/comment"}, login = true)
public class CommentListActivity extends BdBaseActivity implements PageRecycleController.LoadViewProvider, PageRecycleController.PageRecycleProvider, CommentListAdapter.OnCommentItemClickListener {

    @BindView(R2.id.hb_topbar)
    HBTopbar mHBTopbar;
    @BindView(R2.id.ptr_comment_list)
    PullToRefreshRecyclerView mPtrView;
    @BindView(R2.id.ev_empty)
    EmptyView mEmptyView;
    @BindView(R2.id.comment_view)
    CommentView mCommentView;

    // Created in initRecyclerView, so it is null until that method has run.
    private PageRecycleController pageController;
    private CommentListAdapter adapter;
    private int postId;
    // Passed unchanged into every CommentListRequest, together with postId and showPost.
    private int commentId;
    // When 1, the first page's response adds a top-bar link to the post detail, unless a notice
    // link is shown instead.
    private int showPost;
    // Replaced on every successful page, possibly with null; onEmpty falls back to string
    // resources when it is null.
    private CommentListResult.NoCommentInfo noCommentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);

        // Each missing extra defaults to 0.
        postId = HBRouter.getInt(getIntent().getExtras(), "post_id", 0);
        commentId = HBRouter.getInt(getIntent().getExtras(), "comment_id", 0);
        showPost = HBRouter.getInt(getIntent().getExtras(), "show_post", 0);

        setContentView(R.layout.discovery_activity_comment_list);
        mHBTopbar.setTitle(getString(R.string.all_comments));
        initCommentView();
        initRecyclerView();
        // Must come after initRecyclerView, which creates pageController. EventBus registration
        // follows, so events posted before the next line are not received.
        pageController.refresh();
        EventBus.getDefault().register(this);
    }

    private void initCommentView() {
        mCommentView.attach();
        mCommentView.keepInputShowing();
        mCommentView.setPostId(postId);
    }

    private void initRecyclerView() {
        RecyclerView refreshableView = mPtrView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        refreshableView.setLayoutManager(layoutManager);

        adapter = new CommentListAdapter(this, null, this);
        adapter.setClickListener(this);
        adapter.setOnItemLongClickListener(new BaseRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                List<Comment> list = CommentListActivity.this.adapter.getData();
                // Positions at or beyond the data size return false; with 3 comments, position 3
                // is not handled.
                if (position < list.size()) {
                    Comment comment = list.get(position);
                    // Only the signed-in user's own comments qualify. A comment with no user, or
                    // with a different uid, leaves the long press unhandled.
                    if (comment.mUser == null || comment.mUser.uid != AccountManager.getUser().mUId) {
                        return false;
                    }
                    // Returning true after this call marks the long press as consumed.
                    CommentListActivity.this.deleteComment(comment);
                    return true;
                }
                return false;
            }
        });
        pageController = new PageRecycleController(this);
        pageController.setupLoadMore();
        // Pull-to-refresh goes through the same pageController.refresh used at startup.
        mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                CommentListActivity.this.pageController.refresh();
            }
        });
        refreshableView.setAdapter(adapter);
        mEmptyView.findViewById(R.id.btn_empty).setBackgroundResource(R.drawable.discovery_empty_btn_bg);
    }

    private void deleteComment(final Comment comment) {
    }

    @Override
    public PageRecyclerViewAdapter getPageAdapter() {
        return adapter;
    }

    @Override
    public BaseApiRequest getPageRequest(int pageIndex) {
        // pageIndex comes from PageRecycleController; each page asks for 20 comments.
        CommentListRequest request = new CommentListRequest(postId, commentId, showPost, pageIndex);
        request.setPageSize(20);
        request.setRequestListener(new ApiRequestListener<CommentListResult>() {
            @Override
            public void onSuccess(final CommentListResult result) {
                // Drops responses that arrive after the activity has finished, so no view is
                // touched after that.
                if (ActivityStateUtils.isActivityFinished(CommentListActivity.this)) return;
                // A response with mSuccess false changes neither the top bar, noCommentInfo nor
                // the hint.
                if (result.mSuccess) {
                    // The notice link takes priority. When showNotice is set, the post-detail link
                    // is not offered, even on page 1 with showPost 1.
                    if (result.showNotice) {
                        mHBTopbar.setRightSubTitle("查看公告", new HBTopbar.OnClickListener() {
                            @Override
                            public void onTopbarClick(View view) {
                                // An empty URL skips navigation, but the click is still tracked
                                // with the post id.
                                if (!TextUtils.isEmpty(result.noticeDetailUrl)) {
                                    RouterUtils.tryOpenRoute(CommentListActivity.this, result.noticeDetailUrl);
                                }
                                BdUtils.trackClickEvent("e_name", "全部评论页_查看公告点击", "post_id", postId);
                            }
                        });
                    } else if (pageIndex == 1 && showPost == 1) {
                        // 第一页且 show_post 为 1 时显示查看心得入口
                        mHBTopbar.setRightSubTitle("查看心得", new HBTopbar.OnClickListener() {
                            @Override
                            public void onTopbarClick(View view) {
                                if (!TextUtils.isEmpty(result.postDetailUrl)) {
                                    RouterUtils.tryOpenRoute(CommentListActivity.this, result.postDetailUrl);
                                }
                                BdUtils.trackClickEvent("e_name", "全部评论页_查看心得点击","post_id", postId);
                            }
                        });
                    }

                    // A later page whose mNoCommentInfo is null resets onEmpty to the default
                    // strings.
                    noCommentInfo = result.mNoCommentInfo;
                    // An empty placeholder keeps the hint that was set before.
                    if (!TextUtils.isEmpty(result.mCommentPlaceHolder)) {
                        mCommentView.setInputHint(result.mCommentPlaceHolder);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }
        });
        return request;
    }

    @Override
    public EmptyView getEmptyView() {
        return mEmptyView;
    }

    @Override
    public void onEmpty() {
        String emptyTitle = getString(R.string.comment_empty_title);
        String emptyHint = getString(R.string.comment_empty_hint);
        String sendText = getString(R.string.send_comment);
        // A non-null noCommentInfo replaces all three default texts, even if some of its fields
        // are empty.
        if (noCommentInfo != null) {
            emptyTitle = noCommentInfo.tip;
            emptyHint = noCommentInfo.text;
            sendText = noCommentInfo.button;
        }
        mEmptyView.resetAsEmpty(R.drawable.img_common_empty, emptyTitle, emptyHint, sendText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the parent comment makes the next post a comment on the post itself
                // rather than a reply, unlike onCommentItemClick.
                mCommentView.showKeyboard();
                mCommentView.setParentComment(null);
            }
        });

        // 无评论设置评论组件点SetGone，接下来发布评论的时候 setVisiable
        mCommentView.hideInput();
    }

    @Override
    public PullToRefreshBase getPullToRefresh() {
        return mPtrView;
    }

    @Override
    public void onCommentItemClick(Comment comment) {
        // Setting the tapped comment as parent makes the next post a reply to it.
        mCommentView.showKeyboard();
        mCommentView.setParentComment(comment);
    }

    // EventBus delivers this on the main thread while the activity is registered, between onCreate
    // and onDestroy.
    public void onEventMainThread(CommentAddedEvent event) {
        if (event.comment != null) {
            // If the list was empty, this hides the empty view and restores the input that onEmpty
            // hid.
            if(mEmptyView.getVisibility() == View.VISIBLE){
                mEmptyView.setVisibility(View.GONE);
                mCommentView.showInput();
            }
            Gson gson = new Gson();
            // Round-trips the event's comment through JSON to build the Comment type the adapter
            // holds.
            Comment comment = gson.fromJson(event.comment.toJsonString(), Comment.class);
            // The new comment is inserted at index 0 and the list scrolls there, so it appears
            // first without reloading.
            adapter.addItem(0, comment);
            mPtrView.getRefreshableView().smoothScrollToPosition(0);
        }
    }

    public void onEventMainThread(LikeStatusChangedEvent state) {
        // Only bizType 2 events touch comment likes, and state.targetId holds a comment id here, not
        // a list index.
        if (state.bizType == 2) {

            int size = adapter.getData().size();
            for (int i = 0 ; i < size; i++) {
                Comment comment = adapter.getData().get(i);
                // Only the first comment with a matching id is updated; the loop stops there.
                if (comment.mCommentId == state.targetId) {
                    if (state.liked) {
                        comment.mLikeCount = TextCountUtils.incrementCount(comment.mLikeCount);
                    } else {
                        comment.mLikeCount = TextCountUtils.decrementCount(comment.mLikeCount);
                    }
                    comment.setIsLike(state.liked);
                    // The like_status payload lets the adapter rebind just the like part of the
                    // row.
                    adapter.notifyItemChanged(i,"like_status");
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, this stops event delivery to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        mCommentView.release();
    }
}
