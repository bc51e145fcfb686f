/*
 * Builds the post detail screen inside a stubbed pull-to-refresh RecyclerView. bind flattens one
 * PostDetailResult into an ordered list of section models for a nested header RecyclerView, then
 * places that header above a two-column staggered grid of recommended feed items. The outer list's
 * scroll listener reports getScrollDistance to the OnScrollDistanceListener given at construction,
 * and that listener may also serve as the gallery and comment-click callback. bind must run before
 * addComment, updateLikeStatus, getHeaderContainer, getViewPager or getDataList, because only bind
 * creates detailAdapter, which all of them read.
 */
package com.valsaro.beishop.discovery.detail.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.CompletedFooter;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.superclass.Item2PageGetter;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter;
import com.valsaro.beishop.bdbase.multitype.core.OnDataParser;
import com.valsaro.beishop.discovery.PostItemProvider;
import com.valsaro.beishop.discovery.PostStaggeredSpacesItemDecoration;
import com.valsaro.beishop.discovery.PostTitleItemProvider;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.R2;
import com.valsaro.beishop.discovery.comment.adapter.CommentListAdapter;
import com.valsaro.beishop.discovery.comment.model.Comment;
import com.valsaro.beishop.discovery.detail.adapter.PostDetailAdapter;
import com.valsaro.beishop.discovery.detail.utils.CollectionUtils;
import com.valsaro.beishop.discovery.detail.utils.TextCountUtils;
import com.valsaro.beishop.discovery.detail.model.PostDetailResult;
import com.valsaro.beishop.discovery.home.model.DiscoveryHomeDTO;

import java.util.ArrayList;
import java.util.List;

public class PostDetailRecyclerHolder extends ViewStubHolder<PostDetailResult> {

    /**
     * Filled by PostDetailRecyclerHolder_ViewBinding; the constructor's initRecyclerView
     * dereferences it, so it must already be bound when super(stub) returns.
     */
    @BindView(R2.id.rv_detail)
    PullToRefreshRecyclerView mRvPullToRefresh;
    /**
     * The refreshable view inside mRvPullToRefresh; it gets a linear layout manager at
     * construction and is switched to the staggered grid in bind.
     */
    RecyclerView recyclerView;
    private final int columnCount = 2;

    private PostDetailAdapter detailAdapter;
    private OnScrollDistanceListener scrollListener;
    private GalleryHolder.ICallback galleryCallback;
    private CommentListAdapter.OnCommentItemClickListener commentClickListener;

    private View headerView;
    private RecyclerView headerRecyclerView;
    private MultiTypeAdapter multiTypeAdapter;

    /**
     * Kept so addComment can reach the logged-in user of the last bound result.
     */
    private PostDetailResult detailResult;

    /**
     * Passed unchanged into the LoginUserInfo and IdNamePair rows of the comment section.
     */
    private int sourceType;

    public PostDetailRecyclerHolder(ViewStub stub, OnScrollDistanceListener listener, int type){
        super(stub);
        this.scrollListener = listener;
        // Each callback interface is checked separately; if the listener does not implement one,
        // that field stays null and is passed as null to PostDetailAdapter.
        if(listener instanceof GalleryHolder.ICallback){
            galleryCallback = (GalleryHolder.ICallback) listener;
        }
        if(listener instanceof CommentListAdapter.OnCommentItemClickListener){
            commentClickListener = (CommentListAdapter.OnCommentItemClickListener) listener;
        }
        this.sourceType = type;
        initRecyclerView();
    }

    /**
     * Read lazily by the page getter registered in bind, so it can be set before or after bind;
     * while it is null the getter returns null.
     */
    private PageTracker analyser;

    public void setAnalyser(PageTracker pageTracker) {
        this.analyser = pageTracker;
    }

    @Override
    public int getLayoutId() {
        return R.layout.disc_detail_vs_recycler;
    }

    private void initRecyclerView() {
        mRvPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = mRvPullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step pushes the current header distance to the listener from the
                // constructor, which must not be null.
                scrollListener.onScrollDistance(getScrollDistance());
            }
        });
    }

    @Override
    public void bind(PostDetailResult model) {
        // A null model leaves the previously bound content untouched.
        if(model == null) {
            return;
        }
        detailResult = model;
        // The order of the adds fixes the on-screen order of header rows: the result itself, user,
        // post, topics, subject, placeholder, comment section, a second placeholder, products,
        // then similar products. addComment relies on LoginUserInfo coming before the comments and
        // IdNamePair after them.
        List detailModels = new ArrayList<>();
        detailModels.add(model);
        //用户信息
        if(model.user_info != null) {
            // Copies the follow status onto the user model so the user row can show it.
            model.user_info.flag = model.followStatus;
            detailModels.add(model.user_info);
        }

        //文章信息
        if(model.post_info != null) {
            detailModels.add(model.post_info);
        }
        if (!CollectionUtils.isEmpty(model.mTopicInfos)) {
            detailModels.add(new PostDetailResult.TopicListHolder(model.mTopicInfos));
        }

        //心得
        if(model.post_info != null
                && !TextUtils.isEmpty(model.post_info.subject)) {
            detailModels.add(new PostDetailResult.SubjectText(model.post_info.subject));
        }
        //占位条目
        detailModels.add(new PostDetailResult.PlaceholderModel());
        //最新评论
        String commentCount = null;
        if(model.post_info != null) {
            commentCount = model.post_info.commentCount;
        }
        // This row heads the comment section and carries the count text that addComment later
        // increments.
        PostDetailResult.LoginUserInfo loginUserInfo = new PostDetailResult.LoginUserInfo(sourceType, commentCount,model.mCurrentLoginUser,model.mCommentHint);
        detailModels.add(loginUserInfo);
        if (!CollectionUtils.isEmpty(model.mComments)) {
            detailModels.addAll(model.mComments);
        }
        // The IdNamePair row is added only when the count exceeds 2, so "5" adds it and "2" does
        // not; addComment adds the same row when the count reaches 3.
        if (TextCountUtils.toInt(commentCount) > 2) {
            detailModels.add(new PostDetailResult.IdNamePair(sourceType, commentCount));
        }
        //占位条目
        detailModels.add(new PostDetailResult.PlaceholderModel());

        //相关商品
        if(model.product_infos != null && model.product_infos.size() > 0) {
            String relateProduct = "";
            // More than one product uses the counted string with the size as its format argument;
            // exactly one product uses the other string.
            if(model.product_infos.size() > 1) {
                relateProduct = getContext().getResources().getString(R.string.discovery_relative_product, model.product_infos.size());
            } else {
                relateProduct = getContext().getResources().getString(R.string.discovery_relative_product_zero);
            }
            detailModels.add(new PostDetailResult.HintText(relateProduct));

            for(int i = 0; i < model.product_infos.size(); i++) {
                detailModels.add(model.product_infos.get(i));
                // A 12dp white spacer follows each product except the last, which gets one only
                // when no similar products follow; 3 products yield 3 spacers without similar
                // products and 2 with them.
                if(i != model.product_infos.size() - 1) {
                    detailModels.add(new PostDetailResult.ColorStyle(BdUtils.dp2px(12), R.color.white));
                } else if(model.mAlikeProductInfos == null || model.mAlikeProductInfos.size() <= 0){
                    detailModels.add(new PostDetailResult.ColorStyle(BdUtils.dp2px(12), R.color.white));
                }
            }
        }

        if (model.mAlikeProductInfos != null && model.mAlikeProductInfos.size() > 0) {
            detailModels.add(new PostDetailResult.HintText(model.mAlikeProductTitle));
            // The similar-product list is added as one single item, not item by item.
            detailModels.add(model.mAlikeProductInfos);
        }

        // The header is inflated anew on every bind, with recyclerView as layout parent but not
        // attached; getScrollDistance compares the outer list's first child against this exact
        // instance.
        headerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.disc_detail_vs_header, recyclerView, false);
        headerRecyclerView = headerView.findViewById(R.id.rv_items);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        headerRecyclerView.setLayoutManager(manager);
        detailAdapter = new PostDetailAdapter(getContext(), detailModels, galleryCallback, commentClickListener, "" + model.postId, model.mPageTrackData);
        headerRecyclerView.setAdapter(detailAdapter);

        detailAdapter.setOnItemLongClickListener(new BaseRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                // The position is checked against the item count before the item is read; only a
                // Comment whose user uid matches the logged-in account consumes the long click,
                // and every other case returns false.
                List items = detailAdapter.getItems();
                if (position < items.size()) {
                    Object item = items.get(position);
                    if (item instanceof Comment) {
                        Comment comment = (Comment) item;
                        if (comment.mUser == null) {
                            return false;
                        }
                        if (comment.mUser.uid == AccountManager.getUser().mUId) {
                            deleteComment(comment);
                            return true;
                        }
                    }
                }
                return false;
            }
        });


        // Replaces the linear manager set in initRecyclerView with a vertical staggered grid of
        // columnCount columns.
        final StaggeredGridLayoutManager staggeredLayoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
        staggeredLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(staggeredLayoutManager);
        recyclerView.addItemDecoration(new PostStaggeredSpacesItemDecoration(DisplayUtils.dp2px(9f), DisplayUtils.dp2px(9f)));

        multiTypeAdapter = new MultiTypeAdapter(getContext());
        // Each feed item is routed by its type string: "post_title" items render their title model
        // and "post" items render their post model.
        multiTypeAdapter.register("post_title", new PostTitleItemProvider(), new OnDataParser<DiscoveryHomeDTO.FeedItem>() {
            @Override
            public MineBexBaseModel parse(DiscoveryHomeDTO.FeedItem item) {
                return item.title;
            }
        });
        multiTypeAdapter.register("post",
                new PostItemProvider("", "心得详情页_推荐心得点击", model.mPageTrackData), new OnDataParser<DiscoveryHomeDTO.FeedItem>() {
            @Override
            public MineBexBaseModel parse(DiscoveryHomeDTO.FeedItem item) {
                return item.post;
            }
        });
        multiTypeAdapter.setPageGetter(new Item2PageGetter() {
            @Override
            public Object getPage(Object item) {
                return analyser != null?analyser.getPage(item):null;
            }
        });
        // Disables nested scrolling on the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        // The header takes adapter position 0, so scrollToFirstItem targets position 1, the first
        // feed row.
        multiTypeAdapter.addHeaderView(headerView);
        multiTypeAdapter.setCompletedFooterListener(new CompletedFooter.CompletedFooterListener() {
            @Override
            public View createFooterView(Context context, ViewGroup viewGroup) {
                return LayoutInflater.from(context).inflate(R.layout.disc_post_footer, viewGroup, false);
            }

            @Override
            public boolean shouldShowFooter() {
                // The completed footer is shown unconditionally.
                return true;
            }
        });
        multiTypeAdapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public boolean canLoadMore() {
                // canLoadMore returns false and onLoadMore is empty, so the list holds only what
                // bind supplies.
                return false;
            }
        });
        recyclerView.setAdapter(multiTypeAdapter);
        List<Object> datas = new ArrayList<>();
        // A title item with empty text is prepended only when feed items exist; an empty feed
        // leaves just the header and footer.
        if (model.feedItems != null && model.feedItems.size() > 0) {
            DiscoveryHomeDTO.FeedItem titleItem = new DiscoveryHomeDTO.FeedItem();
            titleItem.type = "post_title";
            titleItem.title = new DiscoveryHomeDTO.TitleDTO();
            titleItem.title.text = "";

            datas.add(titleItem);
            datas.addAll(model.feedItems);
        }

        multiTypeAdapter.addModels(datas);
        multiTypeAdapter.notifyDataSetChanged();
        // Runs after the models are added and the list is redrawn, marking loading as finished so
        // the completed footer applies.
        multiTypeAdapter.onLoadMoreCompleted();

    }

    /**
     * How far the header has scrolled out of view; MAX_VALUE once it is no longer the first child.
     */
    public int getScrollDistance() {
        if (recyclerView.getChildAt(0) == null) {
            // Returned when the list has no laid-out children yet.
            return Integer.MIN_VALUE;
        }
        View topChild = recyclerView.getChildAt(0);

        if (headerView != topChild) {

            return Integer.MAX_VALUE;
        }
        if (recyclerView == null) {
            return Integer.MIN_VALUE;
        }
        // The header height minus its decorated bottom gives how many pixels of it lie above the
        // top edge: a 1200px header whose bottom sits at 900 gives 300, and an unscrolled header
        // gives 0.
        return topChild.getHeight() - recyclerView.getLayoutManager().getDecoratedBottom(topChild);
    }

    public FrameLayout getHeaderContainer() {
        // Both gallery accessors delegate to detailAdapter and so need bind to have run.
        return detailAdapter.getGalleryContainer();
    }

    public ViewPager getViewPager() {
        return detailAdapter.getGalleryViewPager();
    }

    public void scrollToFirstItem() {
        recyclerView.smoothScrollToPosition(1);
    }

    /**
     * Walks the header items once. At LoginUserInfo it increments the count text, refreshes that
     * row and inserts the new comment just below it. At IdNamePair it increments that row's text.
     * At each Comment it records the index, and the last index recorded is used below. The loop
     * bound is the size taken before the insert.
     */
    public void addComment(Comment comment) {
        final int size = detailAdapter.getItems().size();
        int commentLevelIndex = -1;
        String commentLevel = null;
        int commentLevelNum = 0;
        for (int i = 0; i < size; i++) {
            final Object item = detailAdapter.getItems().get(i);
            if (item instanceof PostDetailResult.LoginUserInfo) {
                PostDetailResult.LoginUserInfo info = (PostDetailResult.LoginUserInfo) item;
                info.title = TextCountUtils.incrementCount(info.title);
                commentLevel = info.title;
                commentLevelNum = TextCountUtils.toInt(info.title);
                detailAdapter.notifyItemChanged(i);
                detailAdapter.addItem(i + 1, comment);
            } else if (item instanceof PostDetailResult.IdNamePair) {
                PostDetailResult.IdNamePair info = (PostDetailResult.IdNamePair) item;
                info.name = TextCountUtils.incrementCount(info.name);
                detailAdapter.notifyItemChanged(i);
            } else if (item instanceof Comment) {
                commentLevelIndex = i;
            }
        }
        // Only above two comments: at exactly 3 an IdNamePair row is inserted after the last
        // recorded comment, because at the old count of 2 bind did not create one. Whenever an
        // index was recorded, that comment is then removed. For example, "2" becomes "3": the new
        // comment appears on top, the row is added, and the last visible comment is dropped.
        if (commentLevelNum > 2) {
            if (commentLevelNum == 3) {
                if (detailResult != null) {
                    Comment.UserInfo info = detailResult.mCurrentLoginUser;
                }
                detailAdapter.addItem(commentLevelIndex + 1, new PostDetailResult.IdNamePair(sourceType, commentLevel));
            }
            if (commentLevelIndex != -1) {
                detailAdapter.removeItem(commentLevelIndex);
            }
        }
    }

    /**
     * Finds the first Comment with this id, moves its like count text up or down, sets the like
     * flag and notifies with the "like_status" payload for a partial rebind. It stops at that
     * match; an unknown id changes nothing.
     */
    public void updateLikeStatus(int commentId, boolean isLike) {
        final int size = detailAdapter.getItems().size();
        for (int i = 0; i < size; i++) {
            final Object item = detailAdapter.getItems().get(i);
            if (item instanceof Comment) {
                Comment comment = (Comment) item;
                if (comment.mCommentId == commentId) {
                    if (isLike) {
                        comment.mLikeCount = TextCountUtils.incrementCount(comment.mLikeCount);
                    } else {
                        comment.mLikeCount = TextCountUtils.decrementCount(comment.mLikeCount);
                    }
                    comment.setIsLike(isLike);
                    detailAdapter.notifyItemChanged(i, "like_status");
                    return;
                }
            }
        }
    }

    public List<PostDetailResult.ProductInfo> getDataList() {
        // Delegates to detailAdapter, so it needs bind to have run.
        return detailAdapter.getAlikeProducts();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private void deleteComment(Comment comment) {
    }


    /**
     * Receives the value of getScrollDistance on every scroll of the outer list.
     */
    public interface OnScrollDistanceListener {
        void onScrollDistance(int distance);
    }
}
