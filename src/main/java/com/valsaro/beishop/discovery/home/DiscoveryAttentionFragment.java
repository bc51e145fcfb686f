/*
 * Shows the following feed of the discovery home as a two-column staggered list with
 * pull-to-refresh and paged loading. A page template built in generateViewTemple supplies the
 * request, layout manager, multi-type adapter and response listener. Each successful page is
 * appended to the adapter; page 1 first clears it, shows an update tip and posts the user info.
 * EventBus handlers, registered in onActivityCreated and unregistered in onDestroyView, patch
 * adapter items in place for deleted posts, new comments and like changes, and trigger
 * scroll-to-top refreshes. Exposure tracking goes through a lazily created PageTracker, and page
 * data that arrives before it exists is held in mMyShowDelay and replayed by getPageListener.
 */
package com.valsaro.beishop.discovery.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotations.TabTag;
import com.valsaro.minebex.analyse.superclass.Item2PageGetter;
import com.valsaro.minebex.frame.Request;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.frame.viewstrategy.ViewTemple;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.beishop.bdbase.event.DialogEvent;
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter;
import com.valsaro.beishop.bdbase.multitype.core.OnDataParser;
import com.valsaro.beishop.discovery.AttentionPostItemProvider;
import com.valsaro.beishop.discovery.EmptyItemProvider;
import com.valsaro.beishop.discovery.HorizontalRecommendItemProvider;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.RecommendItemProvider;
import com.valsaro.beishop.discovery.StaggeredSpacesItemDecoration;
import com.valsaro.beishop.discovery.TitleItemProvider;
import com.valsaro.beishop.discovery.comment.event.CommentAddedEvent;
import com.valsaro.beishop.discovery.detail.utils.TextCountUtils;
import com.valsaro.beishop.discovery.home.event.FirstPageLoadedEvent;
import com.valsaro.beishop.discovery.home.event.LikeStatusChangedEvent;
import com.valsaro.beishop.discovery.home.event.ScrollToTopEvent;
import com.valsaro.beishop.discovery.home.event.FeedScrollDirectionEvent;
import com.valsaro.beishop.discovery.home.event.DiscoveryUserInfoEvent;
import com.valsaro.beishop.discovery.home.event.BackToTopVisibilityEvent;
import com.valsaro.beishop.discovery.home.event.FeedLoadErrorEvent;
import com.valsaro.beishop.discovery.home.model.DiscoveryHomeDTO;
import com.valsaro.beishop.discovery.home.model.DiscoveryResult;
import com.valsaro.beishop.discovery.home.request.GetHomeResultRequest;
import com.valsaro.beishop.discovery.home.request.PostFollowerRequest;
import com.valsaro.beishop.discovery.home.request.PostUnfollowerRequest;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @info:关注首页
 **/
@TabTag
public class DiscoveryAttentionFragment extends DiscoveryBaseFragment {

    /**
     * Taken from the template in createView, so it is null until the view exists; the event
     * handlers and onComplete dereference it without a check.
     */
    PullToRefreshRecyclerView mPtrRecyclerView;

    RecyclerView mRecycleView; // 内部rv

    /**
     * Created in createLayoutManager and read by the scroll listener, the scroll-to-top handler
     * and getFirstViewScrollYDistance to find the first visible position of the first span.
     */
    StaggeredGridLayoutManager mLayoutManager;
    MultiTypeAdapter mAdapter;
    /**
     * Kept so that onPause can make it report its own exposure; the follow callback it receives
     * routes to postFollowerRequest or postUnFollowerRequest.
     */
    HorizontalRecommendItemProvider mHorizontalRecommendItemProvider;
    /**
     * Copy of mCurrentPage taken after each successful load, so it is one ahead of the page just
     * shown: after page 1 it is 2, and recordPageTrackListShow treats 2 as a reset.
     */
    int mCurPage;

    /**
     * Pending exposure record for the latest page that loaded while mPostListShowListener was
     * still null; each new such page replaces it, so only the last one is replayed.
     */
    Runnable mMyShowDelay = null;
    /**
     * Tab position from the arguments (default 1), sent with every BackToTopVisibilityEvent so
     * that listeners can tell which tab changed.
     */
    int mIndex;
    /**
     * Sent as the tab of every GetHomeResultRequest; defaults to 1 when the argument is absent.
     */
    int tabType;
    String tabName;
    public ArrayList<PageLifeCycleListener> mPageLifeCycleListeners = new ArrayList<>();
    private PostFollowerRequest mFollowerRequest;
    private PostUnfollowerRequest mUnfollowerRequest;
    TextView mTvTip;
    /**
     * Running vertical offset of the update tip. onScrolled subtracts each dy, so a 30 px scroll
     * down moves the tip to -30, and showUpdateToast resets it to 0.
     */
    int mToastTranslationY;
    /**
     * Set when a type 6 DialogEvent starts a refresh, so that the resulting page 1 does not post
     * FirstPageLoadedEvent; handleSuccess clears it after page 1.
     */
    boolean fromHomeRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, mIndex and tabType stay 0 and tabName stays null rather than taking
        // the defaults below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIndex = bundle.getInt("index", 1);
            tabType = bundle.getInt("tabType", 1);
            tabName = bundle.getString("tabName");
            isDefaultPosition = bundle.getBoolean("isDefaultTab", false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        // Becoming visible triggers a load attempt. Becoming hidden cancels the pending tip hide
        // and hides the tip at once, so a tip never stays on a tab that is off screen.
        if (isVisibleToUser) {
            fetchData();
        }
        if (!isVisibleToUser) {
            removeTvTipCallbacks();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded because this callback can run again for a new view; unregistering in
        // onDestroyView keeps registration tied to the view's lifetime.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Starts this tab with the back-to-top button reported as hidden, before any scroll
        // listener can report otherwise.
        EventBus.getDefault().post(new BackToTopVisibilityEvent(false, mIndex, false));
        mIsViewInitiated = true;
        mIsDataInitiated = false;

        fetchData();
        isFirstLoad = false;
    }

    // 事件类型为 6 时，滚动到顶部并主动下拉刷新一次
    public void onEventMainThread(DialogEvent mEvent) {
        // Acts only on the visible tab and only when no refresh is already running, so a second
        // event during a refresh is ignored.
        if (mEvent.getType() == 6 && mIsVisibleToUser) {
            if (!mPtrRecyclerView.isRefreshing()) {
                RecyclerView recyclerView = mPtrRecyclerView.getRefreshableView();
                // A cancelable event animates the scroll to the top; otherwise the list jumps
                // there at once.
                if (mEvent.isCancelable()) {
                    recyclerView.smoothScrollToPosition(0);
                } else {
                    recyclerView.scrollToPosition(0);
                }
                // The pull-to-refresh starts 200 ms after the scroll call has been issued rather
                // than at the same moment.
                mPtrRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrRecyclerView.setRefreshing();
                    }
                }, 200);
                fromHomeRefresh = true;
            }
        }
    }

    @Override
    public void onPause() {
        // Exposure is flushed before super.onPause so that the trackers report while the page is
        // still counted as active.
        mHorizontalRecommendItemProvider.reportExposure();
        reportAllListShow();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsDataInitiated = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected ViewTemple generateViewTemple() {
        // Supplies the template with its views, request, adapter, layout manager and response
        // handling; the template's own fields (mRecyclerView, mCurrentPage, mHasMore, mEmptyView
        // and others) are filled or read through these overrides.
        return new PageRecycleView<DiscoveryHomeDTO.FeedItem, DiscoveryHomeDTO>() {
            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                // The parent builds the refreshable list first; the fragment then copies its views
                // into its own fields and adds the back-to-top button listener and the update tip.
                ViewGroup rootView = (ViewGroup) super.createView(inflater, container);
                mRecycleView = mRecyclerView;

                BackToTopButton back_top = (BackToTopButton) rootView.findViewById(R.id.back_top);
                back_top.setBackToTop(mPullToRefreshRecyclerView, 3);
                back_top.setOnShowListener(new BackToTopButton.OnShowListener() {
                    @Override
                    public void onShow() {
                        EventBus.getDefault().post(new BackToTopVisibilityEvent(true, mIndex, true));
                    }

                    @Override
                    public void onHide() {
                        EventBus.getDefault().post(new BackToTopVisibilityEvent(false, mIndex, true));
                    }
                });

                mPtrRecyclerView = mPullToRefreshRecyclerView;
                mTvTip = DiscoveryFrameFragment.addToastToRootView(rootView, getActivity());
                return rootView;
            } // end rootview

            @Override
            public View createExtraView(LayoutInflater inflater, ViewGroup container) {
                return null;
            }

            @Override
            protected Request<DiscoveryHomeDTO> createPageRequest(int page) {
                GetHomeResultRequest request = new GetHomeResultRequest();
                // The page number comes from mCurrentPage, which handleSuccess advances, not from
                // the page argument.
                request.setTab(tabType).setPage(mCurrentPage);
                return request;
            }

            @Override
            protected PageRecyclerViewAdapter<DiscoveryHomeDTO.FeedItem> createRecyclerListAdapter() {
                // item 对称
                mRecyclerView.addItemDecoration(new StaggeredSpacesItemDecoration(DisplayUtils.dp2px(9.0F), DisplayUtils.dp2px(9.0F)));

                // Each register call binds one FeedItem.type string to a provider, plus a parser
                // that picks the matching field out of the FeedItem; an item whose type matches
                // none of these keys has no provider here.
                mAdapter = new MultiTypeAdapter<>(getContext());
                //注册关注post
                mAdapter.register("post", new AttentionPostItemProvider(), new OnDataParser<DiscoveryHomeDTO.FeedItem>() {
                    @Override
                    public MineBexBaseModel parse(DiscoveryHomeDTO.FeedItem data) {
                        return data.post;
                    }
                });

                // 注册横向滑动推荐用户
                mHorizontalRecommendItemProvider = new HorizontalRecommendItemProvider(tabName, mPageLifeCycleListeners,
                        new RecommendItemProvider.OnFollowListener() {
                            @Override
                            public void onFollowChanged(boolean isSelected, long uid) {
                                if (isSelected) {
                                    postFollowerRequest(uid);
                                } else {
                                    postUnFollowerRequest(uid);
                                }
                            }
                        });
                mAdapter.register("horizontal_recommend", mHorizontalRecommendItemProvider, new OnDataParser<DiscoveryHomeDTO.FeedItem>() {
                    @Override
                    public MineBexBaseModel parse(DiscoveryHomeDTO.FeedItem data) {
                        return data.horizontalRecommend;
                    }
                });
                //注册单个推荐用户
                mAdapter.register("recommend", new RecommendItemProvider(tabName, "下滑推荐区_用户信息区_点击", new RecommendItemProvider.OnFollowListener() {
                    @Override
                    public void onFollowChanged(boolean isSelected, long uid) {
                        if (isSelected) {
                            postFollowerRequest(uid);
                        } else {
                            postUnFollowerRequest(uid);
                        }
                    }
                }), new OnDataParser<DiscoveryHomeDTO.FeedItem>() {
                    @Override
                    public MineBexBaseModel parse(DiscoveryHomeDTO.FeedItem data) {
                        return data.recommend;
                    }
                });
                //注册title
                mAdapter.register("title", new TitleItemProvider(tabName, "横滑推荐区_关闭按钮_点击", null), new OnDataParser<DiscoveryHomeDTO.FeedItem>() {
                    @Override
                    public MineBexBaseModel parse(DiscoveryHomeDTO.FeedItem data) {
                        return data.title;
                    }
                });
                //注册可删除title
                mAdapter.register("closable_title", new TitleItemProvider(tabName, "横滑推荐区_关闭按钮_点击", new TitleItemProvider.OnDelClickListener() {
                    // Closing the recommendation block stores the current time under
                    // "discovery_recommend" and removes every closable_title and
                    // horizontal_recommend item already in the list. handleSuccess uses the same
                    // key to filter these types out of pages loaded later on the same calendar
                    // day.
                    @Override
                    public void onDelClick() {
                        PreferenceUtils.putLong(getContext(), "discovery_recommend", System.currentTimeMillis());
                        Iterator<DiscoveryHomeDTO.FeedItem> it = mAdapter.getItems().iterator();
                        while (it.hasNext()) {
                            DiscoveryHomeDTO.FeedItem next = it.next();
                            if (TextUtils.equals(next.type, "closable_title")) {
                                it.remove();
                            } else if (TextUtils.equals(next.type, "horizontal_recommend")) {
                                it.remove();
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }), new OnDataParser<DiscoveryHomeDTO.FeedItem>() {
                    @Override
                    public MineBexBaseModel parse(DiscoveryHomeDTO.FeedItem data) {
                        return data.closableTitle;
                    }
                });
                //注册空数据
                mAdapter.register("empty", new EmptyItemProvider(tabName, "发现社区首页_内容点击"), new OnDataParser<DiscoveryHomeDTO.FeedItem>() {
                    @Override
                    public MineBexBaseModel parse(DiscoveryHomeDTO.FeedItem data) {
                        return data.empty;
                    }
                });
                // Lets the adapter start loading the next page five items before the end of the
                // list.
                mAdapter.setPreloadOffset(5);
                // Until getPageListener has created the tracker, every item maps to a null page.
                mAdapter.setPageGetter(new Item2PageGetter() {
                    @Override
                    public Object getPage(Object data) {
                        return mPostListShowListener != null ? mPostListShowListener.getPage(data) : null;
                    }
                });

                // 停止滚动且回到顶部时刷新列表
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Each time scrolling stops with the first span showing position 0, the
                        // whole adapter is rebound.
                        int[] iPositions = new int[2];
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            int[] position = mLayoutManager.findFirstVisibleItemPositions(iPositions);
                            if (position != null && position[0] == 0) {
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });

                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // A dy of 0 posts nothing. The sign chooses which FeedScrollDirectionEvent is posted.
                        if (dy > 0) {
                            EventBus.getDefault().post(new FeedScrollDirectionEvent(true));
                        } else if (dy < 0) {
                            EventBus.getDefault().post(new FeedScrollDirectionEvent(false));
                        }
                        // While the tip is visible it scrolls with the content: two scrolls of dy
                        // 20 and 15 move it to -35 px.
                        if (mTvTip != null && mTvTip.getVisibility() == View.VISIBLE) {
                            if (dy != 0) {
                                mToastTranslationY -= dy;
                                mTvTip.setTranslationY(mToastTranslationY);
                            }
                        }
                    }
                });
                return mAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                // Two vertical columns; GAP_HANDLING_NONE stops the manager from moving items
                // between columns to fill gaps.
                mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                return mLayoutManager;
            }

            @Override
            protected ApiRequestListener<DiscoveryHomeDTO> generateRequestListener() {
                return new ApiRequestListener<DiscoveryHomeDTO>() {
                    // Becomes true only once a success has carried a ListModel, so an error alone
                    // never shows the empty-state view.
                    private boolean hasData;

                    @Override
                    public void onSuccess(DiscoveryHomeDTO data) {
                        handleSuccess(data);
                    }

                    @Override
                    public void onComplete() {
                        // A page 1 request ends the pull-to-refresh animation; any later page ends
                        // the adapter's load-more state instead.
                        if (mRequestPage == 1) {
                            mPtrRecyclerView.onRefreshComplete();
                        } else {
                            mAdapter.onLoadMoreCompleted();
                        }
                        dismissLoadingDialog();

                        // The empty view, with a retry that calls reload, appears only when a
                        // response arrived but the list is still empty after it, as on a page 1
                        // reply with no items.
                        if (hasData && mAdapter.getItems().isEmpty()) {
                            mEmptyView.resetAsEmpty(R.drawable.img_common_empty, R.string.discovery_home_empty_tip, -1, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    reload();
                                }
                            });
                        }
                    }

                    public void handleSuccess(DiscoveryHomeDTO data) {
                        // Responses that are null or not a ListModel are dropped, so neither the
                        // page counter nor mHasMore moves.
                        if (data != null && data instanceof ListModel) {
                            hasData = true;
                            // Page 1 replaces the list; its updateCount becomes the tip text and
                            // its user is posted for the header.
                            if (mCurrentPage == 1) {
                                mAdapter.clear();
                                showUpdateToast(data.updateCount);
                                EventBus.getDefault().post(new DiscoveryUserInfoEvent(data.user));
                                if (!fromHomeRefresh) {
                                    EventBus.getDefault().post(new FirstPageLoadedEvent());
                                }
                                fromHomeRefresh = false;
                            }
                            mHasMore = data.hasMore;
                            // The counter moves only after a successful page, so the next
                            // createPageRequest asks for the following page; for example, after
                            // page 1 it is 2.
                            mCurrentPage++;
                            mCurPage = mCurrentPage;
                            long last = PreferenceUtils.getLong(getContext(), "discovery_recommend");
                            // When the recommendation block was closed earlier on the same
                            // calendar day, those items are removed from the incoming page before
                            // it is added.
                            if (isOneDay(last, System.currentTimeMillis())) {
                                Iterator<DiscoveryHomeDTO.FeedItem> it = data.getList().iterator();
                                while (it.hasNext()) {
                                    DiscoveryHomeDTO.FeedItem next = it.next();
                                    if (TextUtils.equals(next.type, "closable_title")) {
                                        it.remove();
                                    } else if (TextUtils.equals(next.type, "horizontal_recommend")) {
                                        it.remove();
                                    }
                                }
                            }
                            mAdapter.getItems().addAll(data.getList());
                            mAdapter.notifyDataSetChanged();
                            // Before the tracker exists, the exposure record is saved as a
                            // runnable that getPageListener runs once; later pages record at once.
                            if (mPostListShowListener == null) {
                                mMyShowDelay = new Runnable() {
                                    @Override
                                    public void run() {
                                        recordPageTrackListShow(data);
                                    }
                                };
                            } else {
                                recordPageTrackListShow(data);
                            }

                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        // A failure posts FeedLoadErrorEvent(false) for other listeners;
                        // onComplete still ends the refresh or load-more state.
                        EventBus.getDefault().post(new FeedLoadErrorEvent(false));
                    }
                };
            }
        };
    }

    // 滚动到顶部并触发刷新
    public void onEventMainThread(ScrollToTopEvent mEvent) {
        // Ignored before the view exists, while this tab is hidden, or during a refresh.
        if (!mIsViewInitiated || !mIsVisibleToUser || mPtrRecyclerView.isRefreshing()) {
            return;
        }
        // When the first item is already at the top of the first span, the list scrolls back
        // smoothly by the hidden part of it; for example, a first view whose top is -120 px gives
        // smoothScrollBy(0, -120). Otherwise it jumps straight to position 0.
        if (mLayoutManager != null && mLayoutManager.findFirstVisibleItemPositions(new int[2])[0] == 0) {
            mRecycleView.smoothScrollBy(0, -getFirstViewScrollYDistance());
        } else {
            mRecycleView.scrollToPosition(0);
        }
        mPtrRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrRecyclerView.setRefreshing();
            }
        }, 200);
    }

    //移除对应帖子
    public void onEventMainThread(com.valsaro.beishop.discovery.detail.support.PostDeletedEvent postDeletedEvent) {
        // Events with a non-positive post id are ignored.
        if (mAdapter == null || com.valsaro.beishop.discovery.detail.utils.CollectionUtils.isEmpty(mAdapter.getItems())
                || postDeletedEvent.value <= 0) {
            return;
        }

        List<DiscoveryHomeDTO.FeedItem> feedItems = mAdapter.getItems();
        int size = feedItems.size();
        int index = -1;
        // The loop scans the whole list and keeps the last index whose post id matches, so at most
        // one item is removed even if the post appears twice.
        for (int i = 0; i < size; i++) {
            Object item = mAdapter.getItems().get(i);
            if (item instanceof DiscoveryHomeDTO.FeedItem) {
                DiscoveryHomeDTO.FeedItem feedItem = (DiscoveryHomeDTO.FeedItem) item;
                if (feedItem.post != null && feedItem.post.postId == postDeletedEvent.value) {
                    index = i;
                }
            }
        }
        if (index != -1) {
            mAdapter.removeItem(index);
        }
    }

    //评论添加
    public void onEventMainThread(CommentAddedEvent commentAddedEvent) {
        // A null comment or an empty list leaves the feed unchanged.
        if (commentAddedEvent.comment == null) {
            return;
        }
        if (mAdapter == null || com.valsaro.beishop.discovery.detail.utils.CollectionUtils.isEmpty(mAdapter.getItems())) {
            return;
        }

        List<DiscoveryHomeDTO.FeedItem> feedItems = mAdapter.getItems();
        for (int i = 0, size = feedItems.size(); i < size; i++) {
            Object item = mAdapter.getItems().get(i);
            if (item instanceof DiscoveryHomeDTO.FeedItem) {
                DiscoveryHomeDTO.FeedItem feedItem = (DiscoveryHomeDTO.FeedItem) item;
                // Only the first matching post is updated.
                if (feedItem.post != null && feedItem.post.postId == commentAddedEvent.postId) {
                    // The count is stored as text and parsed as an integer, so "12" becomes "13";
                    // the new comment is inserted at the front of the preview list.
                    feedItem.post.commentCount = String.valueOf(Integer.parseInt(feedItem.post.commentCount) + 1);
                    feedItem.post.commentLists.add(0, commentAddedEvent.comment);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * 关注贴子点赞
     */
    public void onEventMainThread(LikeStatusChangedEvent mLikeStatusChangedEvent) {
        // 关注区域点赞
        if (mLikeStatusChangedEvent.targetId != 0) {
            // Only a logged-in user produces an update. The like entry is built from the account's
            // nick, avatar and uid.
            DiscoveryResult.UserInfo user = null;
            if (AccountManager.getUser() != null) {
                user = new DiscoveryResult.UserInfo();
                user.nick = AccountManager.getUser().mNick;
                user.avatar = AccountManager.getUser().mAvatar;
                user.uid = AccountManager.getUser().mUId;
                user.targetUrl = "beidian://bd/discovery/member?uid=" + AccountManager.getUser().mUId + "&target_uid=" + AccountManager.getUser().mUId;

                if (mAdapter == null || com.valsaro.beishop.discovery.detail.utils.CollectionUtils.isEmpty(mAdapter.getItems())) {
                    return;
                }

                List<DiscoveryHomeDTO.FeedItem> feedItems = mAdapter.getItems();
                int size = feedItems.size();
                // Only the first post whose id matches targetId is updated.
                for (int i = 0; i < size; i++) {
                    Object item = mAdapter.getItems().get(i);
                    if (item instanceof DiscoveryHomeDTO.FeedItem) {
                        DiscoveryHomeDTO.FeedItem feedItem = (DiscoveryHomeDTO.FeedItem) item;
                        if (feedItem.post != null && feedItem.post.postId == mLikeStatusChangedEvent.targetId) {
                            updateAttentionItemLike(mLikeStatusChangedEvent.liked, feedItem.post, user);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * When isByMe is true, the like count goes up by one and the user is prepended. When false,
     * the count goes down by one (for example "5" to "4") and the first entry with the same uid is
     * removed. The count drops even if no entry matches. An empty count counts as 0, and a
     * shortened one ("1.2万") stays as it is.
     */
    private void updateAttentionItemLike(boolean isByMe, DiscoveryHomeDTO.PostDTO post, DiscoveryResult.UserInfo user) {
        if (!isByMe) {
            // Unliking clears the liked flag, and the like entry is matched by uid alone.
            post.liked = 0;
            post.likeCount = TextCountUtils.decrementCount(post.likeCount);
            Iterator<DiscoveryResult.UserInfo> it = post.likeUsers.iterator();
            while (it.hasNext()) {
                if (it.next().uid == user.uid) {
                    it.remove();
                    break;
                }
            }
        } else {
            post.liked = 1;
            post.likeCount = TextCountUtils.incrementCount(post.likeCount);
            post.likeUsers.add(0, user);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * @info:帖子曝光
     */
    public void onEventMainThread(FeedTab event) {
        // Only a FeedTab event whose key is "attention" flushes exposure for this list.
        if (TextUtils.equals(event.key, "attention")) {
            reportAllListShow();
        }
    }

    private void reportAllListShow() {
        // getPageListener is called for its side effects as well: it may create the tracker and
        // replay a pending exposure record before reportShow runs on each PageTracker.
        List<PageLifeCycleListener> listenerList = getPageListener();
        for (PageLifeCycleListener listener : listenerList) {
            if (listener != null && listener instanceof PageTracker) {
                ((PageTracker) listener).reportShow();
            }
        }
    }

    final void recordPageTrackListShow(DiscoveryHomeDTO data) {
        if (mPostListShowListener != null) {
            boolean isReset;
            if (data != null && data.getList() != null) {
                // mCurPage is 2 right after page 1 loads, so the tracker resets its data then and
                // appends for later pages (mCurPage 3 and up).
                if (mCurPage == 2) {
                    isReset = true;
                } else {
                    isReset = false;
                }
                mPostListShowListener.onDataLoaded(isReset, data.pageTrackData, data.getList());
            }
        }

    }

    //帖子坑位
    PageTracker mPostListShowListener;

    @Override
    public List<PageLifeCycleListener> getPageListener() {
        // A new list is built on each call, holding only the post-list tracker.
        mPageLifeCycleListeners = new ArrayList<>();
        if (mPostListShowListener == null) {
            mPostListShowListener = new PageTracker(mPtrRecyclerView);
            Map<String, String> params = new HashMap<>();
            params.put("e_name", "发现社区首页_内容曝光");
            params.put("router", "bd/discovery/home");
            mPostListShowListener.setExtraParams(params);
        }
        mPageLifeCycleListeners.add(mPostListShowListener);

        //处理后面的数据曝光
        if (mMyShowDelay != null) {
            mMyShowDelay.run();
            mMyShowDelay = null;
        }

        return mPageLifeCycleListeners;
    }

    /**
     * Returns how far the first item has scrolled above the top edge, but only while position 0 is
     * the first visible item of the first span; otherwise, or when that view is not laid out, it
     * returns 0.
     */
    public int getFirstViewScrollYDistance() {
        int[] iPosition = new int[2];
        iPosition = mLayoutManager.findFirstVisibleItemPositions(iPosition);
        View firstView = mLayoutManager.findViewByPosition(iPosition[0]);
        if (firstView == null) {
            return 0;
        }
        if (iPosition[0] == 0) {
            return Math.abs(firstView.getTop());
        }
        return 0;
    }

    /**
     * Each call builds a new request and keeps only the latest one in the field. Success shows the
     * server's message as a toast, and errors go to handleException.
     */
    public void postFollowerRequest(long UId) {
        mFollowerRequest = new PostFollowerRequest();
        mFollowerRequest.setFollowUid(UId);
        mFollowerRequest.setRequestListener(new SimpleListener() {
            @Override
            public void onSuccess(Object data) {
                handleFollowSuccess((CommonData) data);
            }

            public void handleFollowSuccess(CommonData data) {
                com.dovar.dtoast.DToast.showToast(getContext(), data.message);
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }
        });
        addRequestToQueue(mFollowerRequest);

    }

    /**
     * Mirrors postFollowerRequest with the unfollow request; the same toast and error handling
     * apply.
     */
    public void postUnFollowerRequest(long UId) {
        mUnfollowerRequest = new PostUnfollowerRequest();
        mUnfollowerRequest.setFollowUid(UId);
        mUnfollowerRequest.setRequestListener(new SimpleListener() {
            @Override
            public void onSuccess(Object data) {
                handleFollowSuccess((CommonData) data);
            }

            public void handleFollowSuccess(CommonData data) {
                com.dovar.dtoast.DToast.showToast(getContext(), data.message);
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }
        });
        addRequestToQueue(mUnfollowerRequest);
    }

    /**
     * Compares calendar dates as yyyy-MM-dd strings in the default time zone, not a 24-hour span:
     * 23:50 and 00:10 on the next day are 20 minutes apart but give false.
     */
    public boolean isOneDay(long beginTime, long nowTime) {
        String beginStr = timeStampToDate(beginTime);
        String nowStr = timeStampToDate(nowTime);
        return TextUtils.equals(beginStr, nowStr);
    }

    /**
     * 时间戳转换成日期格式字符串
     *
     * @param millis 精确到毫秒的时间戳
     * @return yyyy-MM-dd 格式的日期字符串
     */
    private String timeStampToDate(long millis) {
        String timeString = "";
        Date date = new Date(millis);
        // A new formatter is created on each call; it uses the device's default time zone and
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        timeString = sdf.format(date);
        return timeString;
    }

    public void showUpdateToast(String tip) {
        if (mTvTip == null) {
            return;
        }
        // The tip is shown only on the visible tab and only for non-empty text. It starts at
        // offset 0 and is hidden by mCancelUpdateRunnable 1000 ms later; otherwise any showing tip
        // is hidden at once.
        if (mIsVisibleToUser && !TextUtils.isEmpty(tip)) {
            try {
                mTvTip.setText(tip);
                mToastTranslationY = 0;
                mTvTip.setTranslationY(mToastTranslationY);
                mTvTip.setVisibility(View.VISIBLE);
                mTvTip.postDelayed(mCancelUpdateRunnable, 1000L);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            removeTvTipCallbacks();
        }
    }

    /**
     * Shared hide action, so that removeTvTipCallbacks can cancel a pending hide by identity.
     */
    private Runnable mCancelUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            removeTvTipCallbacks();
        }
    };

    private void removeTvTipCallbacks() {
        if (mTvTip == null) {
            return;
        }
        // Cancels the pending timed hide before hiding the tip, so a hide queued earlier does not
        // run later on its own.
        mTvTip.removeCallbacks(mCancelUpdateRunnable);
        mTvTip.setVisibility(View.GONE);
    }
}
