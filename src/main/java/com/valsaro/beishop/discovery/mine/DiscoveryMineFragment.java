/*
 * Shows a user's discovery profile page: a header with avatar, name, counts, introduction and
 * optional chat entry, above a staggered list of that user's posts loaded page by page. onCreate
 * reads the arguments to decide whether the page belongs to the signed-in user or to someone else,
 * then registers for EventBus events. onActivityCreated calls pageRequest. The anonymous view
 * template builds the request, the adapter, the layout manager and the header, and its listener's
 * handleResult fills the header and appends posts. The template and the fragment share mAdapter,
 * mLayoutManager, the header views, mPageType and mTargetUid. EventBus handlers close the page,
 * change like state, refresh header text, drop a deleted post or reload after a post is saved.
 */
package com.valsaro.beishop.discovery.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.Request;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.frame.viewstrategy.ViewTemple;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.event.UserInfoUpdateEvent;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.StaggeredSpacesItemDecoration;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.detail.support.PostDeletedEvent;
import com.valsaro.beishop.discovery.detail.utils.CollectionUtils;
import com.valsaro.beishop.discovery.follow.FollowButton;
import com.valsaro.beishop.discovery.home.event.LikeStatusChangedEvent;
import com.valsaro.beishop.discovery.home.event.FinishPageEvent;
import com.valsaro.beishop.discovery.home.adapter.DiscoveryPostAdapter;
import com.valsaro.beishop.discovery.home.model.PostItemModel;
import com.valsaro.beishop.discovery.publish.holder.PostSavedEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现个人中心首页
 */
@PageTag("发现我的页")
public class DiscoveryMineFragment extends FrameFragment {
    // 进入个人主页页面类型
    public static final int TYPE_TO_MINE = 0; // 0 用户点击"我"，进入自己的个人中心
    /**
     * Chosen in onCreate when target_uid is positive and differs from the signed-in user's id;
     * otherwise the page type is TYPE_TO_MINE.
     */
    public static final int TYPE_TO_OTHER = 1;// 1 点击别人头像进入
    /**
     * Copied from the template's mCurrentPage in handleResult just before that counter is
     * incremented, so it holds the page most recently applied.
     */
    protected int mCurPage = 1;//当前加载到第几页
    /**
     * Alias of the template's pull-to-refresh view, set in createView, so onComplete can end a
     * running refresh.
     */
    private PullToRefreshRecyclerView mPtrRecyclerView;
    private DiscoveryPostAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private ImageView mIvBackground;
    private CircleImageView mIvMineAvatar;
    private TextView mTvMineName;
    private TextView mTvEditProfile;
    private TextView mTvRelationTag;
    private TextView mTvAttentionNum;
    private TextView mTvFansNum;
    private TextView mTvPraiseShareNum;
    private TextView mTvIntroduction;
    private LinearLayout mLlHeaderContent;

    /**
     * Fixed once in onCreate. It decides header visibility, whether the follow and chat views
     * appear, and which placeholder or publish entry leads the first page.
     */
    private int mPageType;
    /**
     * Both targets are copied from each successful result. While empty, the followers and fans
     * clicks still log analytics but open nothing.
     */
    private String mMyFollowersTarget;//我的关注target
    private String mMyFansTarget;//我的粉丝target
    private FollowButton mFollowButton;//关注按钮
    private RelativeLayout mRlImConnect;//聊天连接
    private TextView mTvImConnect;//聊天连接
    /**
     * Stays 0 when the arguments carry no target_uid, and a 0 id makes the page the user's own.
     */
    public int mTargetUid;//用户id

    private LinearLayout mLlCollection;//我的收藏
    private TextView mTvCollectionNum;//收藏的数目
    private View mViewCollectionLine;
    private int from = 0;
    /**
     * Read from the "space" argument. Only a positive value is applied, as the pixel height of the
     * header's mVSapce spacer.
     */
    private int marginTop = 0;//顶端间距
    private View mVSapce;//顶部间距占位

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An arguments bundle must be supplied because getArguments() is dereferenced directly;
        // missing keys fall back to 0.
        from = getArguments().getInt("from", 0);
        marginTop = getArguments().getInt("space", 0);
        mTargetUid = com.minebex.android.hbrouter.HBRouter.getInt(getArguments(), "target_uid", 0);
        // Example: target_uid 42 with signed-in uid 7 gives TYPE_TO_OTHER, while target_uid 0 or 7
        // gives TYPE_TO_MINE.
        if (mTargetUid > 0 && mTargetUid != AccountManager.getUser().mUId)
            mPageType = TYPE_TO_OTHER;
        else
            mPageType = TYPE_TO_MINE;
        // The guard prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested only once the activity exists, so handleResult can use
        // getActivity() and the header views built by the template.
        pageRequest();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the bus stops delivering events to a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 收到事件后返回上一页
     *
     * @param event
     */
    public void onEventMainThread(FinishPageEvent event) {
        getActivity().onBackPressed();
    }

    /**
     * 点赞状态改变
     *
     * @param event
     */
    public void onEventMainThread(LikeStatusChangedEvent event) {
        // Only events with bizType 1 change the like state here; any other bizType is ignored.
        if (event.bizType == 1) {
            mAdapter.updateLikeState(event.targetId, event.liked);
        }
    }

    // 请求数据后填充头部view数据
    @Override
    protected ViewTemple generateViewTemple() {
        // The template pages PostItemModel items out of MyDiscoveryListResult responses and keeps
        // one piece of state of its own, hasLoaded.
        return new PageRecycleView<PostItemModel, MyDiscoveryListResult>(){
            // Set true once a non-null ListModel result has been handled and reset to false on
            // error. onComplete reads it to decide whether to show the retry view.
            private boolean hasLoaded = false; //是否已经设置
            @Override
            protected Request<MyDiscoveryListResult> createPageRequest(int page) {
                GetMyDiscoveryListRequest request = new GetMyDiscoveryListRequest();
                // Every page request carries the page number and the profile owner's id, so the
                // server returns both the header data and that page of posts.
                request.setPage(page).setTargetUid(mTargetUid);
                return request;
            }

            @Override
            protected PageRecyclerViewAdapter<PostItemModel> createRecyclerListAdapter() {
                if (mRecyclerView != null) {
                    // Adds the item spacing each time an adapter is created, and only when the
                    // template already holds the RecyclerView.
                    mRecyclerView.addItemDecoration(new StaggeredSpacesItemDecoration(DisplayUtils.dp2px(9.0F), DisplayUtils.dp2px(3.0F)));
                }
                // Stored in the fragment field so the like, delete and refresh event handlers can
                // reach the same adapter.
                mAdapter = new DiscoveryPostAdapter(DiscoveryMineFragment.this, "");
                View btnEmpty = DisplayUtils.findView(mEmptyView, R.id.btn_empty);
                btnEmpty.setBackgroundResource(R.drawable.discovery_empty_btn_bg);

                return mAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                // Starts with two vertical columns; handleResult later switches between one column
                // (empty placeholder) and two.
                mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

                return mLayoutManager;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                // The template's own view, with its back-to-top button, is built first and then
                // nested inside this fragment's layout.
                final View root = super.createView(inflater, container);
                BackToTopButton backtopButton = (BackToTopButton) root.findViewById(R.id.back_top);

                // 下滑显示返回顶部
                backtopButton.setBackToTop(mPullToRefreshRecyclerView, 10);
                mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                        reload();
                    }
                });

                // Kept so the request listener can end the refresh after the response arrives.
                mPtrRecyclerView = mPullToRefreshRecyclerView;
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            int[] positions = new int[2];
                            // The positions array has two slots to match the two-column span. When
                            // scrolling stops with the first column's first visible item at
                            // position 0 (the top of the list), the whole list is rebound.
                            int[] firstPositions = mLayoutManager.findFirstVisibleItemPositions(positions);
                            if (firstPositions != null && firstPositions[0] == 0 && mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

                // The template root is added into ll_content of fragment_mydiscoverylist, and that
                // outer view is what the template returns.
                View content = inflater.inflate(R.layout.fragment_mydiscoverylist, container, false);
                LinearLayout llContent = (LinearLayout) content.findViewById(R.id.ll_content);
                llContent.addView(root);
                return content;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                View mHeader = inflater.inflate(R.layout.fragment_mydiscovery_item_header, container, false);
                // Header views are kept in fragment fields so handleResult and the
                // UserInfoUpdateEvent handler can fill them after inflation.
                mLlHeaderContent = (LinearLayout) mHeader.findViewById(R.id.ll_content);
                mIvMineAvatar = (CircleImageView) mLlHeaderContent.findViewById(R.id.iv_mine_avatar);
                mTvMineName = (TextView) mLlHeaderContent.findViewById(R.id.tv_mine_name);
                mTvRelationTag = (TextView) mLlHeaderContent.findViewById(R.id.tv_relation_tag);
                mLlHeaderContent.findViewById(R.id.ll_followers).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("router", "bd/discovery/member");
                        map.put("uid", AccountManager.getUser().mUId);
                        analyse("个人主页关注数_点击", map);
                        // The click event is logged every time, but navigation waits until a
                        // successful result has provided a followers target.
                        if (!TextUtils.isEmpty(mMyFollowersTarget)) {
                            RouterUtils.tryOpenRoute(getActivity(), mMyFollowersTarget);
                        }

                    }
                });
                mLlHeaderContent.findViewById(R.id.ll_fans).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("router", "bd/discovery/member");
                        map.put("uid", AccountManager.getUser().mUId);
                        analyse("个人主页粉丝数_点击", map);
                        if (!TextUtils.isEmpty(mMyFansTarget)) {
                            RouterUtils.tryOpenRoute(getActivity(), mMyFansTarget);
                        }
                    }
                });
                mTvAttentionNum = (TextView) mLlHeaderContent.findViewById(R.id.tv_attention_num);
                mTvFansNum = (TextView) mLlHeaderContent.findViewById(R.id.tv_fans_num);
                mTvPraiseShareNum = (TextView) mLlHeaderContent.findViewById(R.id.tv_praise_share_num);
                mVSapce = (View) mLlHeaderContent.findViewById(R.id.top_space);
                mIvBackground = (ImageView) mLlHeaderContent.findViewById(R.id.iv_background);
                mTvIntroduction = (TextView) mLlHeaderContent.findViewById(R.id.tv_introduction);
                mTvEditProfile = (TextView) mLlHeaderContent.findViewById(R.id.tv_edit_profile);
                mFollowButton = (FollowButton) mLlHeaderContent.findViewById(R.id.follow_button);
                mRlImConnect = mLlHeaderContent.findViewById(R.id.rl_im_connect);
                mTvImConnect = (TextView) mLlHeaderContent.findViewById(R.id.tv_im_connect);
                mLlCollection = mLlHeaderContent.findViewById(R.id.ll_collection_num);
                mTvCollectionNum = mLlHeaderContent.findViewById(R.id.tv_collection_num);
                mViewCollectionLine = mLlHeaderContent.findViewById(R.id.view_collection_line);
                // The follow button is bound to the profile owner before any data arrives;
                // handleResult later sets its status.
                mFollowButton.setTargetUid(mTargetUid);
                mTvEditProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("router", "bd/discovery/member");
                        analyse("发现社区话题个人中心_编辑个人资料点击", map);
                        HBRouter.open(getActivity(), "minebex://bd/user/personal_info");
                    }
                });
                // Example: space=48 sets the spacer's layout height to 48 px and shows it; with 0
                // the spacer keeps its layout defaults.
                if (marginTop > 0) {
                    mVSapce.getLayoutParams().height = marginTop;
                    mVSapce.setVisibility(View.VISIBLE);
                }
                // Own page shows edit and collection entries. Another user's page hides the follow
                // button here, and a successful result shows it in handleResult.
                if (mPageType == TYPE_TO_MINE) {
                    mTvEditProfile.setVisibility(View.VISIBLE);
                    mFollowButton.setVisibility(View.GONE);
                    mLlCollection.setVisibility(View.VISIBLE);
                    mViewCollectionLine.setVisibility(View.VISIBLE);
                } else if (mPageType == TYPE_TO_OTHER) {
                    mFollowButton.setVisibility(View.GONE);
                    mTvEditProfile.setVisibility(View.GONE);
                    mLlCollection.setVisibility(View.GONE);
                    mViewCollectionLine.setVisibility(View.GONE);
                }
                return mHeader;
            }

            @Override
            protected ApiRequestListener<MyDiscoveryListResult> generateRequestListener() {
                return new ApiRequestListener<MyDiscoveryListResult>() {
                    @Override
                    public void onSuccess(MyDiscoveryListResult model) {
                        handleResult(model);
                    }

                    @Override
                    public void onComplete() {
                        // Request page 1 came from a refresh or the first load and ends the
                        // pull-to-refresh; any later page ends the adapter's load-more.
                        if (mRequestPage == 1){
                            mPtrRecyclerView.onRefreshComplete();
                        } else {
                            mAdapter.onLoadMoreCompleted();
                        }

                        dismissLoadingDialog();
                        // Example: the first request fails, so onError clears hasLoaded and the
                        // data is empty, and the retry view appears. An empty first page from the
                        // server still adds a placeholder item, so the data is not empty and the
                        // retry view stays hidden.
                        if (mAdapter.getData().isEmpty() && ! hasLoaded) {
                            // 网络请求异常
                            mEmptyView.resetAsEmpty("网络不给力，请重新加载",
                                    -1, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            reload();
                                        }
                                    });
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                        }
                    }

                    void handleResult(MyDiscoveryListResult result) {
                        // A null result, or one that is not a ListModel, is ignored and leaves
                        // hasLoaded as it was.
                        if (result == null || !(result instanceof ListModel)) {
                            return;
                        }

                        // Only the route targets and the follow button depend on success; the
                        // header fields below are written from any result that passed the check
                        // above.
                        if (result.success) {
                            mMyFollowersTarget = result.mMyFollowersTarget;
                            mMyFansTarget = result.mMyFansTarget;
                            if (mPageType == TYPE_TO_OTHER) {
                                mFollowButton.setVisibility(View.VISIBLE);
                                mFollowButton.refreshFollowStatus(result.followStatus);
                            }
                        }
                        hasLoaded = true;
                        if (mIvMineAvatar != null)
                            ImageLoader.with(DiscoveryMineFragment.this).load(result.avatar).asAvatar().defaultPlaceholder().into(mIvMineAvatar);
                        if (mTvMineName != null)
                            mTvMineName.setText(result.nickName);
                        if (!TextUtils.isEmpty(result.relationTag)) {
                            mTvRelationTag.setText(result.relationTag);
                            mTvRelationTag.setVisibility(View.VISIBLE);
                        } else {
                            mTvRelationTag.setVisibility(View.GONE);
                        }
                        if (mTvAttentionNum != null)
                            mTvAttentionNum.setText(String.valueOf(result.totalAttentionNum));
                        if (mTvFansNum != null)
                            mTvFansNum.setText(String.valueOf(result.totalFansNum));
                        // An empty count leaves the previous text in place instead of blanking it.
                        if (!TextUtils.isEmpty(result.myFavoriteCount)){
                            mTvCollectionNum.setText(result.myFavoriteCount);
                        }
                        // The listener captures this result, so a click opens the favorite target
                        // from the latest response.
                        mLlCollection.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("router", "bd/discovery/member");
                                analyse("收藏夹_点击", map);
                                RouterUtils.tryOpenRoute(getActivity(), result.myFavoriteTarget);
                            }
                        });
                        if (mTvPraiseShareNum != null)
                            mTvPraiseShareNum.setText(String.valueOf(result.likeShareCount));
                        // The chat entry shows only on another user's page and only when the
                        // server sends chat text; in every other case it is hidden.
                        if (mRlImConnect != null) {
                            if (mPageType == TYPE_TO_OTHER) {
                                if (!TextUtils.isEmpty(result.mImText)){
                                    mRlImConnect.setVisibility(View.VISIBLE);
                                    mTvImConnect.setText(result.mImText);
                                    mRlImConnect.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            HashMap<String, Object> map = new HashMap<>();
                                            map.put("router", "bd/discovery/member");
                                            analyse("社群圈_个人主页_私聊_点击", map);
                                            RouterUtils.tryOpenRoute(getContext(), result.mImTarget);
                                        }
                                    });
                                }else{
                                    mRlImConnect.setVisibility(View.GONE);
                                }
                            } else {
                                mRlImConnect.setVisibility(View.GONE);

                            }
                        }
                        // 第一页时清空已有数据
                        if (mCurrentPage == 1)
                            mAdapter.clear();
                        // The header background is reloaded on every page, not only the first.
                        ImageLoader.with(getActivity()).load(result.headerBackground).asBackground().into(mIvBackground);

                        mTvIntroduction.setText(result.introduction);
                        // mHasMore comes from the result; mCurPage records the page being applied
                        // before mCurrentPage moves on.
                        mHasMore = result.hasMore;
                        mCurPage = mCurrentPage;

                        mPullToRefreshRecyclerView.getRefreshableView().setLayoutManager(mLayoutManager);
                        // Items are first gathered in models and then appended in one step, so any
                        // placeholder or publish entry lands ahead of the posts.
                        List<PostItemModel> models = new ArrayList<>();
                        List<PostItemModel> list = result.getList();
                        if (mCurrentPage == 1) {
                            if (mPageType == TYPE_TO_MINE) {
                                mTvEditProfile.setVisibility(View.VISIBLE);

                                // An empty first page becomes a single full-width placeholder
                                // (viewType 1). noPostInfo must then be non-null, and its postFlag
                                // is 0 for one's own page and 1 for another's.
                                if (list == null || list.isEmpty()) {
                                    PostItemModel temp2 = new PostItemModel();
                                    temp2.viewType = 1;
                                    temp2.noPostInfo = result.noPostInfo;
                                    temp2.noPostInfo.postFlag = 0;// 我的帖子为空。

                                    models.add(temp2);
                                    mLayoutManager.setSpanCount(1);
                                } else {
                                    // 添加发帖入口
                                    PostItemModel temp1 = new PostItemModel();
                                    // On one's own non-empty first page, a viewType 2 publish
                                    // entry leads the posts. Example: 5 posts give 6 items, with
                                    // the entry at position 0 and two columns.
                                    temp1.viewType = 2;
                                    temp1.publishPostInfo = result.publishPostInfo; //添加publishPostInfo
                                    models.add(temp1);
                                    models.addAll(list);
                                    mLayoutManager.setSpanCount(2);
                                }
                            } else if (mPageType == TYPE_TO_OTHER) {
                                // Another user's page gets no publish entry; an empty first page
                                // gets the same placeholder, with postFlag 1.
                                if (list == null || list.isEmpty()) {
                                    PostItemModel temp2 = new PostItemModel();
                                    temp2.viewType = 1;
                                    temp2.noPostInfo = result.noPostInfo;
                                    temp2.noPostInfo.postFlag = 1;

                                    models.add(temp2);
                                    mLayoutManager.setSpanCount(1);
                                } else {
                                    models.addAll(list);
                                    mLayoutManager.setSpanCount(2);
                                }
                            }
                        } else {
                            // Later pages always use two columns and append the list directly, so
                            // the list must be non-null here.
                            mLayoutManager.setSpanCount(2);
                            models.addAll(list);
                        }
                        // Advancing after each handled result makes the next load-more ask for the
                        // following page. Example: after page 1, mCurPage is 1 and mCurrentPage is
                        // 2.
                        mCurrentPage++;
                        // New items are appended straight to the adapter's data and the whole list
                        // is rebound; an earlier page-1 clear keeps a refresh from duplicating
                        // posts.
                        mAdapter.getData().addAll(models);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Exception e) {
                        // Clearing the flag lets onComplete show the retry view when the list is
                        // still empty.
                        hasLoaded = false;
                        e.printStackTrace();
                    }
                };
            }
        };
    }

    /**
     * 头部页面刷新
     *
     * @param mEU 用户信息修改model
     */
    public void onEventMainThread(UserInfoUpdateEvent mEU) {
        // Each field is applied only when the event carries it, so a null value leaves the header
        // text or image unchanged.
        if (mEU.nickName != null) {
            mTvMineName.setText(mEU.nickName);
        }
        if (mEU.avatar != null) {
            ImageLoader.with(getActivity()).load(mEU.avatar).asAvatar().into(mIvMineAvatar);
        }
        if (mEU.introduction != null) {
            mTvIntroduction.setText(mEU.introduction);
        }

    }

    /**
     * 删除某个帖子刷新
     *
     * @param removePositon 需要删除帖子的postId
     */
    public void onEventMainThread(PostDeletedEvent removePositon) {
        // Nothing happens before the adapter exists or while it holds no items.
        if (mAdapter != null && !CollectionUtils.isEmpty(mAdapter.getData())) {
            //被删除贴子postId
            int removePostId = removePositon.value;
            //postId不大于0时不处理
            if (removePostId <= 0) {
                return;
            }
            //对应的position
            int targetPosition = -1;
            int size = mAdapter.getData().size();
            // The whole list is scanned and the last matching index wins. Example: postId 88 at
            // index 3 leads to removeItem(3).
            for (int i = 0; i < size; i++) {
                PostItemModel postItemModel = mAdapter.getData().get(i);
                //该项数据为需要删除项时
                if (postItemModel.postId == removePostId) {
                    //赋值，删除该项
                    targetPosition = i;
                }
            }
            // A position of -1 means no item had that postId, so nothing is removed.
            if (targetPosition != -1) {
                mAdapter.removeItem(targetPosition);
            }
        }
    }

    //重新请求数据
    public void onEventMainThread(PostSavedEvent event) {
        // Any PostSavedEvent triggers a fresh request.
        pageRequest();
    }
}
