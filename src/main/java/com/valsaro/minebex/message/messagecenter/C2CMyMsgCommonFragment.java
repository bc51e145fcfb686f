/*
 * Shows a paged list of one kind of notice: comment, follow or like. The kind is chosen by the
 * KEY_TYPE argument. onCreateView wires up the list and starts a refresh, which requests page 1.
 * Scrolling to the end makes the load-more helper call onMore, which requests the page after
 * mCurrentPage. Both paths share one GetMyMessageRequest slot and append into mNoticeList, which
 * backs NoticeAdapter. The adapter can call follow, which sends a follow or unfollow request and
 * passes the result back to the adapter.
 */
package com.valsaro.minebex.message.messagecenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.messagecenter.model.C2CMyNoticeList;
import com.valsaro.minebex.message.messagecenter.model.NoticeItem;
import com.valsaro.minebex.message.messagecenter.model.SucessConfirm;
import com.valsaro.minebex.message.messagecenter.request.FollowRequest;
import com.valsaro.minebex.message.messagecenter.request.GetMyMessageRequest;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息 ：评论，关注，喜欢
 */
public class C2CMyMsgCommonFragment extends BaseFragment {

    /**
     * Argument key whose value is one of the TYPE_ constants; these match the activity's tab
     * positions.
     */
    public static final String KEY_TYPE = "typeKey";
    public static final int TYPE_COMMENT = 0;//评论
    public static final int TYPE_CONCERN = 1;//关注
    public static final int TYPE_PREFER = 2;//喜欢

    /**
     * Stays TYPE_COMMENT when the fragment is created without arguments.
     */
    private int type = TYPE_COMMENT;

    protected AutoLoadMoreListView mPullRefreshListView;
    protected AutoLoadMoreListView.LoadMoreListView mListView;
    protected EmptyView mEmptyView;
    protected NoticeAdapter mAdapter;

    /**
     * Last page loaded. Set to 1 by a non-empty refresh and raised by one on each successful
     * load-more, so onMore always asks for the page after it.
     */
    private int mCurrentPage = 1;
    private int mPageSize = 20;
    /**
     * Read by the list's load-more helper before each automatic load.
     */
    protected boolean mCanLoadMore = true;

    /**
     * The same list object is handed to NoticeAdapter, so appended items appear once
     * notifyDataSetChanged is called.
     */
    private List<NoticeItem> mNoticeList = new ArrayList<>();
    private GetMyMessageRequest mGetMyMessageRequest;

    private FollowRequest mFollowRequest;

    /**
     * Finishes any unfinished earlier follow request so only the latest one reports back. Type 1
     * means follow and 0 means unfollow.
     */
    public void follow(String followingUid, boolean isFollow) {
        if (mFollowRequest != null && !mFollowRequest.isFinished) {
            mFollowRequest.finish();
            mFollowRequest = null;
        }

        mFollowRequest = new FollowRequest()
                .setFollowingUid(followingUid)
                .setType(isFollow ? 1 : 0);
        mFollowRequest.setRequestListener(followRequestListener);
        addRequestToQueue(mFollowRequest);
    }

    /**
     * On success the adapter updates the row's follow state; otherwise the server's message is
     * shown as a toast.
     */
    ApiRequestListener<SucessConfirm> followRequestListener = new ApiRequestListener<SucessConfirm>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(SucessConfirm result) {
            handleConfirm(result);
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }

        public void handleConfirm(SucessConfirm sucessConfirm) {
            if (sucessConfirm.mSuccess) {
                mAdapter.updateFollowStatus(sucessConfirm);
            } else {
                ToastUtils.show(sucessConfirm.mMessage);
            }
        }
    };

    /**
     * Finishes an unfinished list request first, so a refresh and a load-more never both deliver
     * into mNoticeList. An unknown type leaves the notice type unset.
     */
    private GetMyMessageRequest generateRequest() {
        if (mGetMyMessageRequest != null && !mGetMyMessageRequest.isFinished) {
            mGetMyMessageRequest.finish();
            mGetMyMessageRequest = null;
        }
        mGetMyMessageRequest = new GetMyMessageRequest();
        switch (type) {
            case TYPE_COMMENT:
                mGetMyMessageRequest.setNoticeType("comment");
                break;
            case TYPE_CONCERN:
                mGetMyMessageRequest.setNoticeType("follow");
                break;
            case TYPE_PREFER:
                mGetMyMessageRequest.setNoticeType("like");
                break;
            default:
                break;
        }

        return mGetMyMessageRequest;
    }


    /**
     * Always asks for page 1 and routes the result to mRefreshListener.
     */
    private void onRefresh() {
        generateRequest();
        mGetMyMessageRequest.setPage(1).setPageSize(mPageSize);
        mGetMyMessageRequest.setRequestListener(mRefreshListener);
        addRequestToQueue(mGetMyMessageRequest);
    }

    private void onMore() {
        generateRequest();
        // Example: with mCurrentPage 2 this asks for page 3. mCurrentPage only advances in
        // handleMore, so after a failure the same page is asked for again.
        mGetMyMessageRequest.setPage(mCurrentPage + 1).setPageSize(mPageSize);
        mGetMyMessageRequest.setRequestListener(mMoreListener);
        addRequestToQueue(mGetMyMessageRequest);
    }

    /**
     * 刷新监听
     */
    private ApiRequestListener<C2CMyNoticeList> mRefreshListener = new ApiRequestListener<C2CMyNoticeList>() {
        @Override
        public void onComplete() {
            mPullRefreshListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(C2CMyNoticeList result) {
            handleRefresh(result);
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);

            // A failed refresh turns the empty view into a failure state whose tap retries the
            // refresh and shows the fetching state again.
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                    mEmptyView.resetAsFetching();
                }
            });
        }

        // A non-empty page resets paging and the adapter, then appends the items. Loading more
        // stays allowed while the server count is larger than the items held, for example 45 > 20.
        // An empty page shows the no-data empty view instead and leaves paging unchanged.
        public void handleRefresh(C2CMyNoticeList info) {
            if (info.mNoticeList.size() != 0) {
                mCurrentPage = 1;
                mAdapter.reset();
                mNoticeList.addAll(info.mNoticeList);
                mCanLoadMore = info.mCount > mNoticeList.size();
                if (info.mNoticeList != null && info.mNoticeList.size() == 0) {
                    mCanLoadMore = false;
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                mEmptyView.resetAsEmpty(-5, -1, R.string.c2c_msg_no_data, -1, null);
            }
        }
    };

    /**
     * 加载更多监听
     */
    private ApiRequestListener<C2CMyNoticeList> mMoreListener = new ApiRequestListener<C2CMyNoticeList>() {
        @Override
        public void onComplete() {
            mListView.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(C2CMyNoticeList result) {
            handleMore(result);
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // Lets the list show its failed load-more state so the user can try again.
            mListView.onLoadMoreFailed();
        }

        // Appends the next page. Example with mCount 45: after 40 items mCanLoadMore stays true,
        // and after the last 5 it becomes false because 45 > 45 fails. An empty page also stops
        // further loading.
        public void handleMore(C2CMyNoticeList info) {
            mCurrentPage++;
            mNoticeList.addAll(info.mNoticeList);
            mCanLoadMore = info.mCount > mNoticeList.size();
            if (info.mNoticeList != null && info.mNoticeList.size() == 0) {
                mCanLoadMore = false;
            }
            mAdapter.notifyDataSetChanged();
        }
    };

    public void setmCanLoadMore(boolean mCanLoadMore) {
        this.mCanLoadMore = mCanLoadMore;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the type stays TYPE_COMMENT.
        if (getArguments() != null) {
            type = getArguments().getInt(KEY_TYPE);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.c2c_fragment_my_msg_common, container, false);
        // initView must run before onRefresh, because the refresh listeners use
        // mPullRefreshListView and mEmptyView.
        initView();
        onRefresh();
        return mFragmentView;
    }

    private void initView() {
        mPullRefreshListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                C2CMyMsgCommonFragment.this.onRefresh();
            }
        });
        mListView = (AutoLoadMoreListView.LoadMoreListView) mPullRefreshListView.getRefreshableView();

        mEmptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        // Starts in the fetching state; as the list's empty view it shows whenever mNoticeList has
        // no items.
        mEmptyView.resetAsFetching();

        mListView.setEmptyView(mEmptyView);
        // The fragment itself is passed in so rows can call follow.
        mAdapter = new NoticeAdapter(getActivity(), mNoticeList, this);
        mListView.setAdapter(mAdapter);
        // The list asks canLoadMore before each automatic load and calls onLoadMore only when it
        // returns true.
        mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                onMore();
            }
        });
    }
}
