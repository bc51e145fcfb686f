/*
 * Shows one tab of a topic's posts as a paged two-column staggered grid with pull-to-refresh.
 * onCreate reads the tab, tab name and topic id from the arguments. onActivityCreated registers on
 * EventBus and requests the first page. The PageRecycleView template built in generateViewTemple
 * supplies the views, the GetTopicRequest, the adapter, and the listener whose handleResult fills
 * the list. Results, scrolling, and EventBus events for likes, deletions and saved posts update
 * the adapter and post TopBarStateEvents. Exposure tracking goes through a PageTracker that
 * getPageListener creates lazily; data that arrives before it exists waits in a Runnable.
 */
package com.valsaro.beishop.discovery.topic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.CompletedFooter;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotations.TabTag;
import com.valsaro.minebex.analyse.superclass.Item2PageGetter;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.Request;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.frame.viewstrategy.ViewTemple;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.recyclerview.util.LayoutPositionHelper;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter;
import com.valsaro.beishop.bdbase.multitype.core.OnDataParser;
import com.valsaro.beishop.bdbase.view.StaggeredSpacesItemDecoration;
import com.valsaro.beishop.discovery.PostItemProvider;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.detail.utils.CollectionUtils;
import com.valsaro.beishop.discovery.detail.utils.TextCountUtils;
import com.valsaro.beishop.discovery.detail.support.PostDeletedEvent;
import com.valsaro.beishop.discovery.home.event.UpdateToastEvent;
import com.valsaro.beishop.discovery.home.event.LikeStatusChangedEvent;
import com.valsaro.beishop.discovery.home.model.DiscoveryHomeDTO;
import com.valsaro.beishop.discovery.publish.holder.PostSavedEvent;
import com.valsaro.beishop.discovery.topic.RefreshAction;
import com.valsaro.beishop.discovery.topic.event.TopBarStateEvent;
import com.valsaro.beishop.discovery.topic.hoder.TopicEmptyProvider;
import com.valsaro.beishop.discovery.topic.model.TopicHomeResult;
import com.valsaro.beishop.discovery.topic.request.GetTopicRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements RefreshAction so a host can start a refresh through onRefreshStart. The outcome is
 * handed back to the activity when the activity implements the same interface.
 */
@TabTag
public class TopicPostFragment extends FrameFragment implements RefreshAction<TopicHomeResult> {

    /**
     * Tab type sent with each request. It is also the default when the arguments have no tab
     * entry.
     */
    public static final int TAB_TYPE_RECOMMEND = 1;//推荐
    public static final int TAB_TYPE_NEW = 2;//最新

    private RecyclerView mRecycleView;
    private StaggeredGridLayoutManager mLayoutManager;
    private PullToRefreshRecyclerView mPtrRecyclerView;
    private MultiTypeAdapter<DiscoveryHomeDTO.FeedItem> mAdapter;
    /**
     * Read once in onCreate and sent with every GetTopicRequest.
     */
    private int tab;
    /**
     * Passed to PostItemProvider. It is null when the arguments lack tabName.
     */
    private String tabName;

    /**
     * 0 when the arguments do not carry topic_id.
     */
    private int mTopicId;
    /**
     * Page number of the last page handled, copied from mCurrentPage just before that is advanced.
     * recordPageTrackListShow compares it with 1.
     */
    private int mCurPage;
    /**
     * Session passed to onRefreshStart, returned unchanged through onRefreshComplete with the
     * result or with null on error.
     */
    private String mRefreshSession;
    /**
     * Last result accepted by handleResult. updatePublishButton does nothing while this is null.
     */
    private TopicHomeResult mResult;

    /**
     * Holds a tracking report made before the PageTracker exists. getPageListener runs it once and
     * clears it.
     */
    private Runnable mMyShowDelay = null;

    /**
     * Null until getPageListener creates it. While it is null, reports are deferred and item page
     * lookups return null.
     */
    private PageTracker mPostListShowListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getArguments();
        // Without arguments, tab, tabName and mTopicId keep their defaults of 0, null and 0. In
        // that case tab is 0, not TAB_TYPE_RECOMMEND.
        if (extras == null) {
            return;
        }

        tab = getArguments().getInt("tab", TAB_TYPE_RECOMMEND);
        tabName = getArguments().getString("tabName");
        mTopicId = getArguments().getInt("topic_id", 0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check prevents a second registration of the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The first page is requested as soon as the host activity exists.
        fetchData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Flushes exposure reports each time the fragment stops.
        reportAllListShow();
    }

    /**
     * Calls reportShow on every PageTracker among the page listeners. getPageListener as written
     * never returns null, and its first call also creates the tracker.
     */
    private void reportAllListShow() {
        List<PageLifeCycleListener> listeners = getPageListener();
        if (listeners == null) {
            return;
        }
        for (PageLifeCycleListener listener : listeners) {
            if (listener != null && listener instanceof PageTracker) {
                PageTracker l = (PageTracker) listener;
                l.reportShow();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering together with the view keeps events away while the list views are gone.
        // onActivityCreated registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void fetchData() {
        pageRequest();
    }

    @Override
    protected ViewTemple generateViewTemple() {
        return new PageRecycleView<DiscoveryHomeDTO.FeedItem, TopicHomeResult>() {

            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup parent) {
                View contentView = super.createContentView(inflater, parent);
                mRecycleView = mRecyclerView;
                mRecycleView.setNestedScrollingEnabled(true);
                BackToTopButton backToTopButton = contentView.findViewById(R.id.back_top);
                backToTopButton.setBackToTop(mPullToRefreshRecyclerView, 10);
                mPtrRecyclerView = mPullToRefreshRecyclerView;
                return contentView;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
                // The header is an empty vertical LinearLayout 7dp tall, placed above the grid.
                return getCommonHeaderLayout(TopicPostFragment.this.getActivity());
            }

            @Override
            protected Request<TopicHomeResult> createPageRequest(int page) {
                GetTopicRequest request = new GetTopicRequest();
                request.setTab(tab).setTopicId(mTopicId).setPage(mCurrentPage);
                return request;
            }

            @Override
            protected PageRecyclerViewAdapter<DiscoveryHomeDTO.FeedItem> createRecyclerListAdapter() {
                // Both spacing values given to the decoration are 9dp converted to pixels.
                mRecyclerView.addItemDecoration(new StaggeredSpacesItemDecoration(DisplayUtils.dp2px(9.0f), DisplayUtils.dp2px(9.0f)));
                mAdapter = new MultiTypeAdapter<>(TopicPostFragment.this.getContext());
                // Items are dispatched by type. "post" items render their post model through
                // PostItemProvider with this tab's name and a click-tracking label. "empty" items
                // render the item itself through TopicEmptyProvider.
                mAdapter.register("post", new PostItemProvider(tabName, "发现社区话题详情页_心得点击", false), new OnDataParser<DiscoveryHomeDTO.FeedItem>() {

                    @Override
                    public MineBexBaseModel parse(DiscoveryHomeDTO.FeedItem feedItem) {
                        return feedItem.post;
                    }
                });
                mAdapter.register("empty", new TopicEmptyProvider(), new OnDataParser<DiscoveryHomeDTO.FeedItem>() {

                    @Override
                    public MineBexBaseModel parse(DiscoveryHomeDTO.FeedItem feedItem) {
                        return feedItem;
                    }
                });
                mAdapter.setPreloadOffset(5);
                // Item page lookups for tracking are delegated to the PageTracker and return null
                // until getPageListener has created it.
                mAdapter.setPageGetter(new Item2PageGetter() {
                    @Override
                    public Object getPage(Object item) {
                        return mPostListShowListener != null ? mPostListShowListener.getPage(item) : null;
                    }
                });
                mRecyclerView.setNestedScrollingEnabled(false);
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // When scrolling stops, findFirstVisibleItemPositions fills one entry per
                        // span, and only the first span's entry is checked. Coming to rest with
                        // item 0 visible at the top therefore rebinds every item.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            int[] positionFirstItem = new int[2];
                            mLayoutManager.findFirstVisibleItemPositions(positionFirstItem);
                            if (positionFirstItem != null && positionFirstItem[0] == 0) {
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Scrolling up (dy < 0) always posts alpha 1.0. Scrolling down posts alpha
                        // 0.5 only once the first visible position is past 12, for example at 13.
                        // Both events use state -1 rather than a visibility code.
                        int position = LayoutPositionHelper.findFirstVisiblePosition(recyclerView.getLayoutManager());
                        if (dy < 0) {
                            EventBus.getDefault().post(new TopBarStateEvent(-1, 1.0f));
                        } else if (position > 12) {
                            EventBus.getDefault().post(new TopBarStateEvent(-1, 0.5f));
                        }

                    }
                });
                // The footer inflated from disc_post_footer is always allowed, and the adapter
                // decides when it appears.
                mAdapter.setCompletedFooterListener(new CompletedFooter.CompletedFooterListener() {

                    @Override
                    public View createFooterView(Context context, ViewGroup parent) {
                        return LayoutInflater.from(context).inflate(R.layout.disc_post_footer, parent, false);
                    }

                    @Override
                    public boolean shouldShowFooter() {
                        return true;
                    }
                });
                mAdapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
                    @Override
                    public boolean canLoadMore() {
                        // Loading more is allowed only while mCanLoadMore holds, and handleResult
                        // sets that flag from the result's mHasMore.
                        return mCanLoadMore;
                    }

                    @Override
                    public void onLoadMore() {

                    }
                });

                return mAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                // Two columns, which handleResult reduces to one while the empty placeholder is
                // shown. GAP_HANDLING_NONE keeps the manager from moving items to close gaps
                // between columns.
                mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                return mLayoutManager;
            }

            @Override
            protected ApiRequestListener<TopicHomeResult> generateRequestListener() {
                return new ApiRequestListener<TopicHomeResult>() {

                    @Override
                    public void onSuccess(TopicHomeResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        // If the first page fails, the refresh spinner stops and the host receives
                        // a null result. If a later page fails, only the adapter's load-more state
                        // ends. mCurrentPage is not advanced, so the same page number is requested
                        // next time.
                        if (mCurrentPage == 1) {
                            mPtrRecyclerView.onRefreshComplete();
                            TopicPostFragment.this.onRefreshComplete(mRefreshSession, null);
                        } else {
                            mAdapter.onLoadMoreCompleted();
                        }
                    }

                    public void handleResult(TopicHomeResult result) {
                        // A null result, or one that is not a ListModel, is ignored.
                        if (result == null || !(result instanceof ListModel)) {
                            return;
                        }
                        mResult = result;
                        boolean isEmpty = false;
                        // Page 1 clears the adapter first. If the page has no posts, the result's
                        // feedItems is replaced by a single "empty" placeholder carrying the topic
                        // id, subject and empty-state data.
                        if (mCurrentPage == 1) {
                            mAdapter.clear();
                            // A non-empty update count string is shown through an
                            // UpdateToastEvent.
                            if (!TextUtils.isEmpty(result.mUpdateCountStr)) {
                                EventBus.getDefault().post(new UpdateToastEvent(result.mUpdateCountStr, true));
                            }

                            if (CollectionUtils.isEmpty(result.getList())) {
                                isEmpty = true;
                                TopicEmptyProvider.TopicFeedItem emptyData = new TopicEmptyProvider.TopicFeedItem();
                                emptyData.mTopicId = result.mTopicId;
                                emptyData.mTopicName = result.mSubject;
                                emptyData.mEmptyData = result.mEmptyData;
                                emptyData.type = "empty";
                                result.feedItems = new ArrayList<>(1);
                                result.feedItems.add(emptyData);
                            }
                        } else {
                            // 如果之前有空评论数据，这里去掉
                            if (mAdapter.getItems().size() > 0 && TextUtils.equals(mAdapter.getItems().get(0).type, "empty")) {
                                mAdapter.removeItem(0);
                            }
                        }

                        // isEmpty is true only for a first page without posts, so later pages
                        // always post VISIBLE.
                        if (isEmpty) {
                            EventBus.getDefault().post(new TopBarStateEvent(View.GONE, -1f));
                        } else {
                            EventBus.getDefault().post(new TopBarStateEvent(View.VISIBLE, -1f));
                        }
                        // One column lets the placeholder span the full width; posts use two.
                        mLayoutManager.setSpanCount(isEmpty ? 1 : 2);

                        // The refresh or load-more state is finished before the counters move, so
                        // the host receives the result while mCurrentPage still names the page
                        // just loaded.
                        if (mCurrentPage == 1) {
                            mPtrRecyclerView.onRefreshComplete();
                            TopicPostFragment.this.onRefreshComplete(mRefreshSession, result);
                        } else {
                            mAdapter.onLoadMoreCompleted();
                        }
                        // Order matters here: mCurPage keeps the page just loaded (for example 1)
                        // for tracking, and only then does mCurrentPage move to the next page (2)
                        // for the following request.
                        mCanLoadMore = result.mHasMore;
                        mCurPage = mCurrentPage;
                        mCurrentPage++;
                        // Appends after the clear or placeholder removal above, then rebinds every
                        // item.
                        mAdapter.addModels(result.getList());
                        mAdapter.notifyDataSetChanged();

                        // If the tracker does not exist yet, the report is stored in mMyShowDelay
                        // for getPageListener to run. A newer result replaces any older pending
                        // report.
                        if (mPostListShowListener == null) {
                            mMyShowDelay = new Runnable() {
                                @Override
                                public void run() {
                                    recordPageTrackListShow(result);
                                }
                            };
                        } else {
                            recordPageTrackListShow(result);
                        }
                    }
                };
            }
        };
    }

    public void onEventMainThread(LikeStatusChangedEvent state) {
        // Only events with bizType 1 change the like state. The targetId field carries a post id.
        if (state.bizType == 1) {
            updateLikeStatus(state.targetId, state.liked);
        }
    }

    /**
     * Removes one item, the post whose id equals the event value; if several items match, the last
     * index wins. Ids of 0 or below skip the search. When no data items remain, the list is
     * requested again.
     */
    public void onEventMainThread(PostDeletedEvent event) {
        if (mAdapter != null) {
            if (!CollectionUtils.isEmpty(mAdapter.getItems()) && event.value > 0) {
                int count = mAdapter.getItems().size();
                int removePos = -1;
                for (int i = 0; i < count; i++) {
                    DiscoveryHomeDTO.FeedItem feedItem = mAdapter.getItems().get(i);
                    if (feedItem.post != null) {
                        if (feedItem.post.postId == event.value) {
                            removePos = i;
                        }
                    }
                }
                if (removePos != -1) {
                    mAdapter.removeItem(removePos);
                }
            }
            if (mAdapter != null && mAdapter.getDataItemCount() == 0) {
                pageRequest();
            }
        }
    }

    /**
     * A newly saved post triggers a new request and a jump back to the top of the list.
     */
    public void onEventMainThread(PostSavedEvent event) {
        pageRequest();
        mRecycleView.scrollToPosition(0);
    }

    /**
     * Matches on post id, which arrives in the position parameter. The adapter is rebound only
     * when a matching post is found.
     */
    private void updateLikeStatus(int position, boolean liked) {
        List<DiscoveryHomeDTO.FeedItem> topicFeedItems = mAdapter.getItems();
        int count = topicFeedItems.size();
        for (int i = 0; i < count; i++) {
            if (topicFeedItems.get(i).post != null) {
                // Only the first post with this id is updated. likeCount is stored as text: a plain
                // number goes up or down by one, an empty one counts as 0 and a shortened one
                // ("1.2万") stays as it is.
                if (topicFeedItems.get(i).post.postId == position) {
                    if (liked) {
                        topicFeedItems.get(i).post.liked = 1;
                        topicFeedItems.get(i).post.likeCount = TextCountUtils.incrementCount(topicFeedItems.get(i).post.likeCount);
                    } else {
                        topicFeedItems.get(i).post.liked = 0;
                        topicFeedItems.get(i).post.likeCount = TextCountUtils.decrementCount(topicFeedItems.get(i).post.likeCount);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * mCurPage == 1 tells the tracker whether this is the first page. The list and the result's
     * mPageTrackData are passed along with it.
     */
    private void recordPageTrackListShow(TopicHomeResult result) {
        if (mPostListShowListener != null && result != null && result.getList() != null) {
            mPostListShowListener.onDataLoaded(mCurPage == 1, result.mPageTrackData, result.getList());
        }
    }

    @Override
    public List<PageLifeCycleListener> getPageListener() {
        List<PageLifeCycleListener> list = new ArrayList<>();
        if (mPostListShowListener == null) {
            // Uses mPtrRecyclerView as set in createContentView; if this runs before that, the
            // tracker is built with null.
            mPostListShowListener = new PageTracker(mPtrRecyclerView);
            Map<String, Object> map = new HashMap<>();
            map.put("e_name", "发现社区话题详情页_心得列表曝光");
            mPostListShowListener.setExtraParams(map);
        }
        list.add(mPostListShowListener);
        if (mMyShowDelay != null) {
            mMyShowDelay.run();
            mMyShowDelay = null;
        }
        return list;
    }

    /**
     * Returns a new empty vertical LinearLayout, full width and 7dp high.
     */
    public static View getCommonHeaderLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(7));
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }


    @Override
    public void onRefreshStart(String reportSession) {
        // The session is stored before the request so the success and error handlers can pass it
        // back.
        mRefreshSession = reportSession;
        pageRequest();
    }

    @Override
    public void onRefreshComplete(String requestSession, TopicHomeResult result) {
        // The result is forwarded only when the activity implements RefreshAction and is otherwise
        // dropped. It is null after a first-page error.
        if (getActivity() instanceof RefreshAction) {
            ((RefreshAction) getActivity()).onRefreshComplete(requestSession, result);
        }
    }

    /**
     * 根据列表是否为空通知发布按钮显示或隐藏
     */
    public void updatePublishButton() {
        // Nothing is posted until a result has arrived.
        if (mResult == null) {
            return;
        }
        boolean isEmpty = false;
        // The list counts as empty when it has no items or its first item is the "empty"
        // placeholder. The same visibility events as in handleResult are then posted.
        if (CollectionUtils.isEmpty(mResult.getList()) || TextUtils.equals(mResult.getList().get(0).type, "empty")) {
            isEmpty = true;
        }
        if (isEmpty) {
            EventBus.getDefault().post(new TopBarStateEvent(View.GONE, -1f));
        } else {
            EventBus.getDefault().post(new TopBarStateEvent(View.VISIBLE, -1f));
        }
    }
}
