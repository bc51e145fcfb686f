/*
 * Shows a paged, pull-to-refresh list of reviews and posts for one item id (iid), with a header
 * that holds a rating summary, an ad image and tag chips that filter the list, plus a button that
 * opens the material-publish flow. onCreate reads iid and tag_id from the arguments.
 * onActivityCreated builds the full-screen image layer and calls pageRequest. The PageRecycleView
 * from generateViewTemple builds each page request, the four-type adapter and one shared listener,
 * whose handleResult fills the header, appends de-duplicated items and advances paging. After each
 * page, mCurPage and canLoadMore copy the template's mCurrentPage and mHasMore, so loadMore,
 * loadMorePic and the scroll listener can keep paging outside the template. selectTag changes
 * mTagId and requests the list again. The image layer, follow and unfollow requests, and locally
 * saved publish drafts hang off the same adapter items and productId.
 */
package com.valsaro.beishop.home.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotations.TabTag;
import com.valsaro.minebex.analyse.superclass.Item2PageGetter;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.Request;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.frame.viewstrategy.ViewTemple;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.dialog.BaseDialog;
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter;
import com.valsaro.beishop.bdbase.multitype.core.OnDataParser;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.utils.BdBitmapUtils;
import com.valsaro.beishop.bdbase.utils.WaterMark;
import com.valsaro.beishop.bdbase.view.BdHotSpotImageView;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.ProductRateConfig;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.CommentImageAdapter;
import com.valsaro.beishop.home.detail.model.JumpCommentListEvent;
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;
import com.valsaro.beishop.home.detail.model.PdtMaterialPublishModel;
import com.valsaro.beishop.home.detail.model.PostInfo;
import com.valsaro.beishop.home.detail.model.RatingTag;
import com.valsaro.beishop.home.detail.provider.CommentMaterialCircleItemProvider;
import com.valsaro.beishop.home.detail.provider.CommentMaterialItemProvider;
import com.valsaro.beishop.home.detail.provider.CommentPostItemProvider;
import com.valsaro.beishop.home.detail.provider.CommentRateItemProvider;
import com.valsaro.beishop.home.detail.provider.PostFollowerRequest;
import com.valsaro.beishop.home.detail.provider.PostUnfollowerRequest;
import com.valsaro.beishop.home.detail.request.GetMaterialListDynamicRequest;
import com.valsaro.beishop.home.detail.request.GetMaterialListRequest;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.selectpic.SelectPicActivity;
import com.valsaro.beishop.home.detail.view.CustomerRatingLabelLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有评价页面
 */
@TabTag("评价")
public class PdtCommentListFragment extends FrameFragment implements PdtDisplayImageLayerModule.ICallback,
        CommentImageAdapter.ShowPhoto {
    /**
     * Pending exposure-record task. handleResult creates it when the PageTracker does not exist
     * yet; getPageListener runs it once and clears it. Only the latest result is kept, because
     * each new page overwrites the field.
     */
    Runnable mMyShowDelay = null;
    private PostFollowerRequest mFollowerRequest;
    PdtDisplayImageLayerModule mDisplayImageLayer;
    PullToRefreshRecyclerView mPtrRecyclerView;
    PageTracker mShowListener;
    MultiTypeAdapter mAdapter;
    /**
     * Last list request built by createPageRequest or loadMore. loadMore checks its isFinished
     * flag so that a second page request is not queued while one is running.
     */
    BaseApiRequest request;
    EmptyView mFrameEmptyView;
    /**
     * The one listener made in generateRequestListener. loadMore and loadMorePic reuse it, so
     * every page, whatever issued it, goes through handleResult and onComplete.
     */
    ApiRequestListener mRequestListener;
    ViewGroup mRatingContainer;
    TextView mTvRateTitle;
    TextView mTvRateTip;
    /**
     * Empty until the first successful result sets it. It decides whether the publish button is
     * shown, and it is both the product_id in publish URLs and the key of saved drafts.
     */
    String productId = "";
    /**
     * Copy of mHasMore taken after each result. It gates the short-list auto-load in the scroll
     * listener and loadMorePic.
     */
    boolean canLoadMore;
    /**
     * Copy of mCurrentPage taken after it has been advanced, so it already holds the next page
     * number to request.
     */
    int mCurPage;
    CustomerRatingLabelLayout mLabelLayout;
    /**
     * Current filter tag sent with every list request. It stays DEFAULT_TAG_VALUE until a chip is
     * chosen; -1 is the id setTag gives to the synthetic 全部 chip.
     */
    int mTagId = DEFAULT_TAG_VALUE;
    /**
     * Tag asked for by the arguments or by a JumpCommentListEvent. 0, the int default, means none,
     * because every check compares it with 0.
     */
    int bundleTagId;
    // 未获取到服务端 tagId 时的默认值
    public static final int DEFAULT_TAG_VALUE = -2;
    /**
     * Makes sure the requested tag is applied only once. While it is false and bundleTagId is
     * non-zero, handleResult stops before adding items, and onComplete calls selectTag instead of
     * settling the list state.
     */
    boolean loadedBundleTagId = false;
    /**
     * Name of the selected chip with any "(count)" suffix cut off; getTagName returns it.
     */
    private String mTagName = "全部";
    private PostUnfollowerRequest mUnfollowerRequest;
    String iid;
    /**
     * Commission value copied from each result that carries commission info.
     */
    int mValue = 0;
    /**
     * Set by loadMorePic so that the next non-first page is also appended to the image layer;
     * handleResult clears it when it consumes that page.
     */
    boolean isInDisplayImage;
    /**
     * Preferences key whose value is a JSON map from productId to the saved publish draft.
     */
    private static final String KEY_SAVED_DATA = "key_material_publish_save_data";
    /**
     * Upper bound of drafts in that map; saveMaterialImgs evicts the oldest entry when the map has
     * reached it.
     */
    private static final int MAX_SAVED_PUBLISH_DATA_COUNT = 10;
    View tvCreateMaterial;
    ShareInfo mProductShareInfo;
    /**
     * Static, so it is shared by every instance of this fragment. It maps a request cache key to
     * its request and is filled by the static addRequestToQueue and emptied by clearRequest.
     */
    private static Map<String, BaseApiRequest> mRequests = new HashMap<>();
    /**
     * Loop counter that setTag uses while it wires the chips.
     */
    private int childIndex = 0;
    /**
     * The tag chips are built only for the first result. Later first-page results, such as those
     * after selectTag, leave the chips and their selection as they are.
     */
    private boolean hasSetTag = false;
    BdHotSpotImageView ivHotspot;
    private ViewGroup mImageContainer;
    /**
     * Built lazily in getPageListener and then reused for each new PageTracker.
     */
    private Map<String, Object> mExtraMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tag_id is parsed with Integer.parseInt, so a non-numeric string throws
        // NumberFormatException here; a missing or empty value leaves bundleTagId at 0.
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString("iid"))) {
                iid = getArguments().getString("iid");
            }
            if (!TextUtils.isEmpty(getArguments().getString("tag_id"))) {
                bundleTagId = Integer.parseInt(getArguments().getString("tag_id"));
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a view there is nothing to attach the image layer to, so the first request is
        // skipped as well.
        if (getView() == null) return;
        mDisplayImageLayer = new PdtDisplayImageLayerModule(getView(), getActivity(), this);
        // A container given earlier through setDisplayImageLayerContainer takes precedence over
        // rl_container. It has to be set before this method runs to have any effect.
        mDisplayImageLayer.setContainer(mImageContainer == null ? (ViewGroup) findViewById(R.id.rl_container) : mImageContainer);
        mDisplayImageLayer.setAnalyse(null);
        mDisplayImageLayer.setCommentMode(true);
        // mFrameEmptyView is assigned in createHeaderView. If header creation had not run yet,
        // this call would meet a null field.
        mFrameEmptyView.resetAsFetching();
        pageRequest();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here and unregistering in onDetach limits JumpCommentListEvent delivery to
        // the time the fragment is attached. The isRegistered guard keeps EventBus from being
        // registered twice for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(PdtCommentListFragment.this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(PdtCommentListFragment.this);
        }
    }

    /**
     * Called by EventBus on the main thread. It stores the tag as bundleTagId and then selects it,
     * which requests the list again with that filter.
     */
    public void onEventMainThread(JumpCommentListEvent event) {
        if (event != null && !TextUtils.isEmpty(event.tagId)) {
            bundleTagId = Integer.parseInt(event.tagId);
            try {
                selectTag(Integer.parseInt(event.tagId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected ViewTemple generateViewTemple() {
        // The anonymous PageRecycleView owns the paging fields used below: mCurrentPage, mHasMore,
        // mEmptyView, mRecyclerView and mPullToRefreshRecyclerView.
        return new PageRecycleView<PdtMaterialListResult.PostItem, PdtMaterialListResult>() {

            @Override
            protected Request<PdtMaterialListResult> createPageRequest(int page) {
                // The dynamic request is used only when the BD login type is active and the rate
                // config enables it; otherwise the standard request with type 2 is used. Both ask
                // for 20 items of the given page filtered by mTagId, and both are kept in the
                // request field for loadMore's in-flight check.
                if (BdLoginState.isBdLoginType() && ProductRateConfig.isUseDynamic()) {
                    request = new GetMaterialListDynamicRequest();
                    ((GetMaterialListDynamicRequest) request).setIid(iid)
                            .setPage(page)
                            .setPageSize(20)
                            .setTagId(mTagId);
                } else {
                    request = new GetMaterialListRequest();
                    ((GetMaterialListRequest) request).setIid(iid)
                            .setPage(page)
                            .setPageSize(20)
                            .setTagId(mTagId)
                            .setType(2);
                }
                return request;
            }

            @Override
            protected PageRecyclerViewAdapter<PdtMaterialListResult.PostItem> createRecyclerListAdapter() {
                // Registers four providers under "post", "material", "rate" and "material_circle",
                // the same strings updateBottomViewData compares with PostItem.type. Each parser
                // hands the provider the matching sub-model of a PostItem.
                mAdapter = new MultiTypeAdapter(getContext());
                // In both follow-capable providers, true goes to postFollowerRequest and false
                // goes to postUnFollowerRequest, with the post and its position.
                mAdapter.register("post", new CommentPostItemProvider(iid, PdtCommentListFragment.this, new CommentPostItemProvider.OnFollowListener() {
                    @Override
                    public void onFollow(boolean isFollowing, long followUid, PostInfo item, int pos) {
                        if (isFollowing) {
                            postFollowerRequest(followUid, item, pos);
                        } else {
                            postUnFollowerRequest(followUid, item, pos);
                        }
                    }
                }, "评价"), new OnDataParser<PdtMaterialListResult.PostItem>() {
                    @Override
                    public MineBexBaseModel parse(PdtMaterialListResult.PostItem postItem) {
                        return postItem.mPostInfo;
                    }
                });
                mAdapter.register("material", new CommentMaterialItemProvider(iid, PdtCommentListFragment.this, "评价"), new OnDataParser<PdtMaterialListResult.PostItem>() {
                    @Override
                    public MineBexBaseModel parse(PdtMaterialListResult.PostItem postItem) {
                        return postItem.mMaterialInfo;
                    }
                });
                mAdapter.register("rate", new CommentRateItemProvider(iid, PdtCommentListFragment.this, "评价"), new OnDataParser<PdtMaterialListResult.PostItem>() {
                    @Override
                    public MineBexBaseModel parse(PdtMaterialListResult.PostItem postItem) {
                        return postItem.mRateInfo;
                    }
                });
                mAdapter.register("material_circle", new CommentMaterialCircleItemProvider(iid, PdtCommentListFragment.this, new CommentMaterialCircleItemProvider.OnFollowListener() {
                    @Override
                    public void onFollow(boolean isFollowing, long followUid, PostInfo item, int pos) {
                        if (isFollowing) {
                            postFollowerRequest(followUid, item, pos);
                        } else {
                            postUnFollowerRequest(followUid, item, pos);
                        }
                    }
                }, "评价"), new OnDataParser<PdtMaterialListResult.PostItem>() {
                    @Override
                    public MineBexBaseModel parse(PdtMaterialListResult.PostItem postItem) {
                        return postItem.mMaterialCircleInfo;
                    }
                });
                // The adapter asks for the page that owns an item through the PageTracker. It gets
                // null until getPageListener has created the tracker.
                mAdapter.setPageGetter(new Item2PageGetter() {
                    @Override
                    public Object getPage(Object item) {
                        if (mShowListener != null) {
                            return mShowListener.getPage(item);
                        }
                        return null;
                    }
                });
                return mAdapter;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                // Binds the header views into fields used by handleResult, showAds and setTag, and
                // starts the tag layout collapsed to 2 lines.
                View headerView = inflater.inflate(R.layout.fragment_pdtmaterial_item_header, container, false);
                ivHotspot = headerView.findViewById(R.id.iv_ad_top);
                mTvRateTitle = (TextView) headerView.findViewById(R.id.tv_good_text);
                mTvRateTip = (TextView) headerView.findViewById(R.id.tv_good_rate);
                mRatingContainer = (ViewGroup) headerView.findViewById(R.id.ll_rating_container);
                mLabelLayout = (CustomerRatingLabelLayout) headerView.findViewById(R.id.custom_tags_layout);
                final ImageView arrowView = headerView.findViewById(R.id.iv_arrow);
                mLabelLayout.setMaxLine(2);
                // After each collapse pass, the arrow shows expand-down while some chips are
                // hidden and expand-up otherwise; it is hidden entirely when the layout reports
                // tooShort.
                mLabelLayout.setCollipseListener(new CustomerRatingLabelLayout.CollipseListener() {
                    @Override
                    public void onCollipse() {
                        arrowView.setImageResource(mLabelLayout.hasSthHide() ? R.drawable.pdt_comment_expand_down : R.drawable.pdt_comment_expand_up);
                        if (mLabelLayout.tooShort())
                            arrowView.setVisibility(View.GONE);
                        else
                            arrowView.setVisibility(View.VISIBLE);
                    }
                });
                // Tapping the arrow toggles between unlimited lines (-1) and 2 lines, depending on
                // whether chips are hidden right now.
                arrowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mLabelLayout.hasSthHide()) {
                            mLabelLayout.setMaxLine(-1);
                            arrowView.setImageResource(R.drawable.go_more_up);
                        } else {
                            mLabelLayout.setMaxLine(2);
                            arrowView.setImageResource(R.drawable.iv_go_more);
                        }
                    }
                });
                // Hands the template's empty view to onActivityCreated, which shows the fetching
                // state before the first request.
                mFrameEmptyView = mEmptyView;

                return headerView;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new WrapLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            }

            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup container) {
                // The template content is placed inside the fragment_mymateriallist layout, which
                // also holds the publish button, and that outer layout is what the template
                // receives.
                View view = super.createContentView(inflater, container);
                ((BackToTopButton) view.findViewById(R.id.back_top)).setBackToTop(mPullToRefreshRecyclerView, 2);
                // Pull-down does nothing; pull-up fetches the next page through loadMore.
                mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> recyclerViewPullToRefreshBase) {
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> recyclerViewPullToRefreshBase) {
                        loadMore();
                    }
                });

                mPtrRecyclerView = mPullToRefreshRecyclerView;
                // The top margin is applied only inside PdtDetailActivity. It is 44dp plus the
                // status-bar height on Lollipop and later, and the status part is dropped on
                // notched devices. Example: at density 3 with a 72px status bar the margin is 132
                // + 72 = 204px, and only 132px on a notched device.
                if (getActivity() instanceof PdtDetailActivity) {
                    int statusHeight = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        statusHeight = DisplayUtils.getStatusBarHeight(getActivity());
                    }
                    if (NotchUtils.hasNotch(getActivity()) || NotchUtils.hasNotchBeforeP(getActivity())) {
                        statusHeight = 0;
                    }
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPtrRecyclerView.getLayoutParams();
                    lp.topMargin = statusHeight + DisplayUtils.dp2px(44.0F);
                }

                // While the publish button is visible, it fades to 0.2 alpha when scrolling down
                // (dy > 0) and returns to 0.9 otherwise. The alpha checks avoid setting the same
                // value again.
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (tvCreateMaterial.getVisibility() == View.VISIBLE) {
                            if (dy > 0) {
                                if (tvCreateMaterial.getAlpha() != 0.2f) {
                                    tvCreateMaterial.setAlpha(0.2f);
                                }
                            } else {
                                if (tvCreateMaterial.getAlpha() != 0.9f) {
                                    tvCreateMaterial.setAlpha(0.9f);
                                }
                            }
                        }
                        // 一屏能放下所有数据时,直接加载下一页
                        int totalCount = mAdapter.getItems().size();
                        // visibleItemCount is the last minus the first visible position. With 6
                        // items, first 0 and last 6 gives 6 == 6 and loads more; last 5 does not.
                        // loadMore skips while a request is running, so repeated scroll callbacks
                        // do not stack requests.
                        int firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        int visibleItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() - firstVisiblePosition;
                        if (canLoadMore && firstVisiblePosition == 0 && visibleItemCount == totalCount) {
                            PdtCommentListFragment.this.loadMore();
                        }
                    }
                });


                // Inflated with the same container but not attached, so the publish button and the
                // list share this parent layout.
                View bottomView = inflater.inflate(R.layout.fragment_mymateriallist, container, false);

                tvCreateMaterial = bottomView.findViewById(R.id.tv_create_material);
                // Besides opening the publish page, the tap sends a tracking event that carries
                // the router and iid.
                tvCreateMaterial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        uploadMaterial();
                        Map<String, Object> params = new HashMap<>();
                        params.put("router", "bd/product/detail");
                        params.put("iid", iid);
                        AnalyseTracker.getInstance().trackEvent("发布素材", params);
                    }
                });

                LinearLayout llContent = (LinearLayout) bottomView.findViewById(R.id.ll_content);
                llContent.addView(view);

                return bottomView;
            }

            @Override
            protected ApiRequestListener<PdtMaterialListResult> generateRequestListener() {
                // hasData lives as long as this reused listener. handleResult sets it to true at
                // the end and onError sets it to false, and onComplete uses it to choose between
                // the empty state and the network-failure state.
                mRequestListener = new ApiRequestListener<PdtMaterialListResult>() {
                    private boolean hasData = false;

                    @Override
                    public void onSuccess(PdtMaterialListResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onComplete() {
                        // On the first completion with a pending tag, it selects that tag, which
                        // requests the list again, and returns early. Refresh completion and the
                        // empty state are left to the response of that tag.
                        if (bundleTagId != 0 && !loadedBundleTagId) {
                            selectTag(bundleTagId);
                            loadedBundleTagId = true;
                            return;
                        }
                        // Page 1 ends the pull-to-refresh indicator; any other page ends the
                        // adapter's load-more state.
                        if (mCurrentPage == 1) {
                            mPtrRecyclerView.onRefreshComplete();
                        } else {
                            mAdapter.onLoadMoreCompleted();
                        }
                        // After a success, an empty list shows the no-review message, and the
                        // publish button is shown only once productId is known. After a failure,
                        // an empty list hides the button and shows a network error whose tap calls
                        // reload.
                        if (hasData) {
                            if (mAdapter.getItems().isEmpty()) {
                                mEmptyView.resetAsEmpty(R.drawable.img_common_empty, "新品暂无评价，去商详页看看吧~\n", "", null, null);
                                dismissLoadingDialog();
                                mEmptyView.setVisibility(View.VISIBLE);
                            }
                            if (tvCreateMaterial != null) {
                                if (!TextUtils.isEmpty(productId)) {
                                    tvCreateMaterial.setVisibility(View.VISIBLE);
                                } else {
                                    tvCreateMaterial.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (mAdapter.getItems().isEmpty()) {
                                if (tvCreateMaterial != null) {
                                    tvCreateMaterial.setVisibility(View.GONE);
                                }
                                dismissLoadingDialog();
                                mEmptyView.resetAsEmpty(R.drawable.img_common_empty, R.string.common_tips_network_fail, -1, -1, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        reload();
                                    }
                                });
                                mEmptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Null results are ignored. The steps run in this order: header rate text,
                    // commission, first-page reset or image-layer append, an early return while a
                    // requested tag is pending, paging counters, de-duplicated append, adapter
                    // refresh, exposure record.
                    public void handleResult(PdtMaterialListResult result) {
                        if (result == null)
                            return;
                        productId = result.productId;
                        // 好评内容和晒单率
                        if (result.favourableComment != null && !TextUtils.isEmpty(result.favourableComment.text)
                                && !TextUtils.isEmpty(result.favourableComment.rate)) {
                            // Title and rate are shown only when both strings are present;
                            // otherwise their visibility stays as the layout set it.
                            mTvRateTip.setVisibility(View.VISIBLE);
                            mTvRateTitle.setVisibility(View.VISIBLE);
                            mTvRateTitle.setText(result.favourableComment.text);
                            mTvRateTip.setText(result.favourableComment.rate);
                        }
                        if (result.mCommissionInfo != null) {
                            mValue = result.mCommissionInfo.mValue;
                        }
                        // A first page replaces the list: the share info is kept, the items are
                        // cleared, and the ad and tag chips are set up. This is why a tag change
                        // shows only the filtered items.
                        if (mCurrentPage == 1) {
                            mProductShareInfo = result.mProductShareInfo;
                            mAdapter.clear();
                            showAds(result.adInfos);
                            setTag(result);

                            // 滑到最顶端
                            mRecyclerView.scrollToPosition(0);
                        } else {
                            // A later page that loadMorePic asked for is also passed to the image
                            // layer together with hasMore, so the viewer can keep paging.
                            if (isInDisplayImage) {
                                isInDisplayImage = false;
                                mDisplayImageLayer.appendPosts(result.hasMore, result.getList());
                            }
                        }

                        // The unfiltered first response has set up the header but adds no items;
                        // the list is filled by the response to the requested tag.
                        if (bundleTagId != 0 && !loadedBundleTagId) {
                            return;
                        }

                        // A non-empty page advances the counter and takes the server's hasMore; an
                        // empty page stops paging. Example: page 1 returns 20 items with hasMore
                        // true, so mCurrentPage and mCurPage become 2 and canLoadMore becomes
                        // true, and the next loadMore asks for page 2.
                        if (result.getList() != null && !result.getList().isEmpty()) {
                            mHasMore = result.hasMore;
                            mCurrentPage++;
                        } else {
                            mHasMore = false;
                        }
                        mCurPage = mCurrentPage;
                        canLoadMore = mHasMore;
                        // 添加到adapter中
                        if (result.getList() != null) {
                            // add data.去掉重复数据
                            handleUniqueDataAndAdd(result.getList());
                        }
                        mAdapter.notifyDataSetChanged();

                        // The Runnable captures this result and records it when getPageListener
                        // creates the tracker.
                        if (mShowListener == null) {
                            // 曝光监听尚未创建时,延迟到 getPageListener 中记录
                            mMyShowDelay = new Runnable() {
                                @Override
                                public void run() {
                                    recordPageTrackListShow(result);
                                }
                            };
                        } else {
                            recordPageTrackListShow(result);
                        }
                        hasData = true;
                    }

                    @Override
                    public void onError(Exception e) {
                        // With hasData false, onComplete shows the network-failure state if the
                        // list is still empty.
                        hasData = false;
                        e.printStackTrace();
                    }
                };
                return mRequestListener;
            }
        };
    }

    /**
     * Returns while the previous list request is still running. It does not check canLoadMore
     * itself; the scroll listener checks it, and pull-up does not. It requests mCurPage with the
     * same request kind and filter as createPageRequest, through the shared listener.
     */
    public void loadMore() {
        if (request != null && !request.isFinished) {
            return;
        }
        if (BdLoginState.isBdLoginType() && ProductRateConfig.isUseDynamic()) {
            request = new GetMaterialListDynamicRequest();
            ((GetMaterialListDynamicRequest) request).setIid(iid).setPage(mCurPage).setPageSize(20).setTagId(mTagId);
        } else {
            request = new GetMaterialListRequest();
            ((GetMaterialListRequest) request).setIid(iid).setPage(mCurPage).setPageSize(20).setTagId(mTagId).setType(2);
        }
        request.setRequestListener(mRequestListener);
        addRequestToQueue(request);
    }

    /**
     * Uses List.contains, so equality follows PostItem.equals; order is kept and repeats are
     * skipped. Example: with A, B already in the list, an incoming B, C leaves A, B, C.
     */
    final void handleUniqueDataAndAdd(List<PdtMaterialListResult.PostItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0, len = list.size(); i < len; i++) {
            if (!mAdapter.getItems().contains(list.get(i))) {
                mAdapter.getItems().add(list.get(i));
            }
        }
    }

    /**
     * Does nothing when the server reported no more pages. This request is local and is not stored
     * in the request field, so loadMore's in-flight check does not see it.
     */
    public void loadMorePic() {
        if (!canLoadMore) {
            return;
        }

        isInDisplayImage = true;

        BaseApiRequest<PdtMaterialListResult> picRequest;
        if (BdLoginState.isBdLoginType() && ProductRateConfig.isUseDynamic()) {
            picRequest = new GetMaterialListDynamicRequest();
            ((GetMaterialListDynamicRequest) picRequest).setIid(iid).setPage(mCurPage).setPageSize(20).setTagId(mTagId);
        } else {
            picRequest = new GetMaterialListRequest();
            ((GetMaterialListRequest) picRequest).setIid(iid).setPage(mCurPage).setPageSize(20).setTagId(mTagId).setType(2);
        }
        picRequest.setRequestListener(mRequestListener);
        addRequestToQueue(picRequest);
    }

    /**
     * pos indexes the adapter items directly, so an out-of-range value throws from List.get.
     * PostItem.type selects which sub-model receives the like state and counts; an unknown type or
     * a null sub-model changes nothing, but the adapter is still refreshed.
     */
    public void updateBottomViewData(int pos, boolean like, String likeCount, String shareCount, String saveCount) {
        PdtMaterialListResult.PostItem item = (PdtMaterialListResult.PostItem) mAdapter.getItems().get(pos);
        if (item != null) {
            if (TextUtils.equals(item.type, "post") && item.mPostInfo != null) {
                item.mPostInfo.setLike(like);
                item.mPostInfo.setLikeCount(likeCount);
                item.mPostInfo.setShareCount(shareCount);
                item.mPostInfo.setSaveCount(saveCount);
            } else if (TextUtils.equals(item.type, "material") && item.mMaterialInfo != null) {
                item.mMaterialInfo.setLike(like);
                item.mMaterialInfo.setLikeCount(likeCount);
                item.mMaterialInfo.setShareCount(shareCount);
                item.mMaterialInfo.setSaveCount(saveCount);
            } else if (TextUtils.equals(item.type, "rate") && item.mRateInfo != null) {
                item.mRateInfo.setLike(like);
                item.mRateInfo.setLikeCount(likeCount);
                item.mRateInfo.setShareCount(shareCount);
                item.mRateInfo.setSaveCount(saveCount);
            } else if (TextUtils.equals(item.type, "material_circle") && item.mMaterialCircleInfo != null) {
                item.mMaterialCircleInfo.setLike(like);
                item.mMaterialCircleInfo.setLikeCount(likeCount);
                item.mMaterialCircleInfo.setShareCount(shareCount);
                item.mMaterialCircleInfo.setSaveCount(saveCount);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public String getIid() {
        return iid;
    }

    /**
     * Runs once per fragment. Without rate tags the chip area is hidden. Otherwise a synthetic
     * chip with id -1 is put first, named 全部, or for example "全部(128)" when mCount is 128.
     */
    final void setTag(PdtMaterialListResult result) {
        if (hasSetTag)
            return;
        hasSetTag = true;
        if (result.rateTags == null || result.rateTags.size() == 0) {
            mRatingContainer.setVisibility(View.GONE);
        } else {
            mRatingContainer.setVisibility(View.VISIBLE);
            RatingTag tag = new RatingTag();
            tag.id = -1;
            tag.name = result.mCount == 0 ? "全部" : "全部" + "(" + result.mCount + ")";
            List<RatingTag> tagList = new ArrayList<RatingTag>(result.rateTags);
            tagList.add(0, tag);
            mLabelLayout.setItems(tagList);
            mLabelLayout.initView();
            // Each chip click casts the view's tag to int, so every chip has to carry its tag id
            // as an Integer. Chip i is assumed to match tagList item i.
            for (childIndex = 0; childIndex < mLabelLayout.getChildCount(); childIndex++) {
                mLabelLayout.getChildAt(childIndex).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tagId = (int) v.getTag();
                        selectTag(tagId);
                    }
                });

                if (tagList.get(childIndex).id == mTagId) {
                    View view = mLabelLayout.getChildAt(childIndex);
                    view.setSelected(true);
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(0xffffffff);
                    }
                }
            }
            // With no tag chosen yet, the first chip (全部) is highlighted, while mTagId itself
            // stays DEFAULT_TAG_VALUE.
            if (mTagId == DEFAULT_TAG_VALUE) {
                View view = mLabelLayout.getChildAt(0);
                view.setSelected(true);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(0xffffffff);
                }
            }

            jumpAllTagIfNeed(tagList);
        }
    }

    /**
     * Does nothing for the default or 全部 tag. If a specific tag is missing from the server's list,
     * it falls back to 全部, which requests the list again. Example: mTagId 37 with tags [-1, 5, 9]
     * leads to selectTag(-1).
     */
    private void jumpAllTagIfNeed(List<RatingTag> tagList) {
        if (tagList == null || mTagId == DEFAULT_TAG_VALUE || mTagId == -1) {
            return;
        }
        boolean found = false;
        for (int i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).id == mTagId) {
                found = true;
                break;
            }
        }

        if (!found) {
            selectTag(-1);
        }
    }

    /**
     * Walks the chips by index, using item i as the data for child i. The matching chip becomes
     * the selection and sets mTagId and mTagName; "全部(128)" becomes "全部". If no chip matches,
     * mTagId stays the same, but pageRequest still runs, so the list is requested again with the
     * current filter.
     */
    final void selectTag(int tagId) {
        for (int i = 0; i < (mLabelLayout.getChildCount()); i++) {
            View view = mLabelLayout.getChildAt(i);

            if (mLabelLayout.getItems().get(i).id != tagId) {
                view.setSelected(false);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(Color.parseColor("#E6DC3E3E"));
                }
            } else {
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(0xffffffff);
                }
                view.setSelected(true);
                mTagId = mLabelLayout.getItems().get(i).id;
                if (mLabelLayout.getItems().get(i).name.contains("(")) {
                    mTagName = mLabelLayout.getItems().get(i).name.substring(0, mLabelLayout.getItems().get(i).name.indexOf("("));
                } else {
                    mTagName = mLabelLayout.getItems().get(i).name;
                }
            }
        }
        pageRequest();
    }

    public String getTagName() {
        return mTagName;
    }

    /**
     * Records exposure only once a tracker, a result and its list all exist, and passes whether
     * mCurPage equals 1 together with the result's page-track data.
     */
    final void recordPageTrackListShow(PdtMaterialListResult result) {
        //只有数据请求完毕，才开始记录List页面的Show
        if (mShowListener != null && result != null && result.getList() != null) {
            mShowListener.onDataLoaded(mCurPage == 1, result.mPageTrackData, result.getList());
        }
    }

    /**
     * Each call builds a new PageTracker on the current pull-to-refresh view with the same extra
     * parameters, then flushes any exposure record that handleResult deferred.
     */
    @Override
    public List<PageLifeCycleListener> getPageListener() {
        List<PageLifeCycleListener> pageListeners = new ArrayList<>();

        mShowListener = new PageTracker(mPtrRecyclerView);

        if (mExtraMap == null) {
            mExtraMap = new HashMap<>();
            mExtraMap.put("router", "bd/product/detail");
            mExtraMap.put("e_name", "商详页_素材曝光");
        }
        mShowListener.setExtraParams(mExtraMap);
        pageListeners.add(mShowListener);

        if (mMyShowDelay != null) {
            mMyShowDelay.run();
            mMyShowDelay = null;
        }
        return pageListeners;
    }


    /**
     * Returns a new, empty PdtDetail on every call.
     */
    public PdtDetail getPdtDetail() {
        return new PdtDetail();
    }

    /**
     * Uses only the first ad. An empty or missing list leaves the image as it is, and an ad
     * without width, height or image URL hides it. The height comes from
     * DisplayUtils.getScaledHeight of the ad's size; GIF URLs load through Glide as GIFs, and
     * other URLs load through ImageLoader with a placeholder.
     */
    public void showAds(List<Ads> adInfos) {
        if (ivHotspot == null) return;
        if (adInfos == null || adInfos.isEmpty()) {
            return;
        }
        Ads ads = adInfos.get(0);
        if (ads == null || ads.width == 0 || ads.height == 0 || TextUtils.isEmpty(ads.img)) {
            ivHotspot.setVisibility(View.GONE);
            return;
        }

        int height = DisplayUtils.getScaledHeight(ads.width, ads.height);
        ivHotspot.getLayoutParams().height = height;
        if (ads.img.endsWith(".gif")) {
            com.bumptech.glide.Glide.with(getActivity()).asGif().load(ads.img).into(ivHotspot);
        } else {
            ImageLoader.with(getActivity()).load(ads.img).defaultPlaceholder().into(ivHotspot);
        }
        ivHotspot.setData(ads);
        ivHotspot.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void showAddCartAnimation() {

    }

    public void showShareDialog() {

    }

    final void uploadMaterial() {
        // Example: productId "P1" and iid "I9" give the publish scheme URL followed by
        // "?product_id=P1&iid=I9". String.format writes a null value as "null".
        String url = String.format("%s?product_id=%s&iid=%s", BdUtils.buildSchemeUrl("bd/material/publish"), productId, iid);
        HBRouter.open(getContext(), url);
    }

    // 发布素材流程处理
    private void showLoadCacheDialog(final HashMap<String, PdtMaterialPublishModel> savedDatas) {
        // Cancel deletes this product's saved draft, writes the map back and opens the picture
        // picker for a new start. Confirm opens the publish page, where the draft can be reused.
        final BaseDialog dialog = new BaseDialog(getActivity());
        dialog.setDialogTitle("提示")
                .setMessage(getString(R.string.material_publish_alert_have_cache))
                .setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (savedDatas != null && savedDatas.containsKey("" + productId)) {
                            savedDatas.remove("" + productId);
                            PreferenceUtils.putString(getContext(), KEY_SAVED_DATA,
                                    PdtMaterialSaveUtils.mapToJson(savedDatas));
                        }
                        goToSelectPicActivity();
                    }
                })
                .setSureButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        String url = String.format("%s?product_id=%s&iid=%s", BdUtils.buildSchemeUrl("bd/material/publish"), productId, iid);
                        HBRouter.open(getContext(), url);
                    }
                });
        dialog.show();
    }

    /**
     * 调用图片选择器添加图片
     */
    private void goToSelectPicActivity() {
        // The picker allows up to 9 pictures with none preselected. Request code 1002 is what
        // onActivityResult looks for.
        Intent intent = new Intent(getActivity(), SelectPicActivity.class);
        intent.putExtra("pick_extra_max_select_count", 9);
        intent.putExtra("pick_extra_has_select_count", 0);
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored. For 1002, the chosen paths are saved as a
        // draft only when at least one was picked, but the publish page opens in either case.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1002) {
            // 读取选择的图片
            ArrayList<String> images = (ArrayList<String>) data
                    .getSerializableExtra("pick_extra_out_array");

            // 保存选择的图片数据
            if (images != null && images.size() > 0) {
                saveMaterialImgs(PdtMaterialSaveUtils.joinList(images));
            }

            // 跳转到发布素材页面
            String url = String.format(
                    "%s?product_id=%s&iid=%s",
                    BdUtils.buildSchemeUrl("bd/material/publish"),
                    productId, iid);
            HBRouter.open(getContext(), url);
        }
    }

    // 将选择的图片保存到本地缓存
    private void saveMaterialImgs(String imgs) {
        // Reads the stored map and starts a new one when parsing returns null. Eviction happens
        // before the put, which keeps the count at the limit: 10 entries go down to 9 and then
        // back to 10. A productId that is already present is replaced instead of added.
        HashMap<String, PdtMaterialPublishModel> saveList = PdtMaterialSaveUtils.parseSavedModels(
                PreferenceUtils.getString(getActivity(), KEY_SAVED_DATA));
        if (saveList == null) {
            saveList = new HashMap<String, PdtMaterialPublishModel>();
        }

        // 保存列表达到上限时移除旧数据
        if (saveList.size() >= MAX_SAVED_PUBLISH_DATA_COUNT) {
            saveList = PdtMaterialSaveUtils.removeOldestEntry(saveList);
        }

        PdtMaterialPublishModel model = generateModel(imgs);
        saveList.put(productId, model);

        PreferenceUtils.putString(getActivity(), KEY_SAVED_DATA,
                PdtMaterialSaveUtils.mapToJson(saveList));
    }

    /**
     * A draft holds the product id, the joined image paths, an empty description and the current
     * time in milliseconds.
     */
    private PdtMaterialPublishModel generateModel(String imgs) {
        PdtMaterialPublishModel model = new PdtMaterialPublishModel();
        model.productId = productId;
        model.shareDesc = "";
        model.shareImgs = imgs;
        model.gmtTime = System.currentTimeMillis();
        return model;
    }

    /**
     * The field keeps only the latest follow request. On success, a toast shows the server
     * message, the post takes the new follow status and the whole adapter is refreshed; errors go
     * to handleException.
     */
    public void postFollowerRequest(final long followUid, final PostInfo postInfo, final int pos) {
        mFollowerRequest = new PostFollowerRequest();
        mFollowerRequest.setFollowUid(followUid);
        mFollowerRequest.setRequestListener(new SimpleListener<PostFollowerRequest.ResultData>() {
            @Override
            public void onSuccess(PostFollowerRequest.ResultData data) {
                handleFollowResult(data);
            }

            public void handleFollowResult(PostFollowerRequest.ResultData data) {
                com.dovar.dtoast.DToast.showToast(getContext(), data.message);
                postInfo.mFollowStatus = data.followStatus;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }
        });
        addRequestToQueue(mFollowerRequest);
    }

    /**
     * Works like postFollowerRequest, but through PostUnfollowerRequest; its listener reads the
     * same ResultData type.
     */
    public void postUnFollowerRequest(final long followUid, final PostInfo postInfo, final int pos) {
        mUnfollowerRequest = new PostUnfollowerRequest();
        mUnfollowerRequest.setFollowUid(followUid);
        mUnfollowerRequest.setRequestListener(new SimpleListener<PostFollowerRequest.ResultData>() {
            @Override
            public void onSuccess(PostFollowerRequest.ResultData data) {
                handleFollowResult(data);
            }

            public void handleFollowResult(PostFollowerRequest.ResultData data) {
                com.dovar.dtoast.DToast.showToast(getContext(), data.message);
                postInfo.mFollowStatus = data.followStatus;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }
        });
        addRequestToQueue(mUnfollowerRequest);
    }

    /**
     * Hides the host's top bar first, then returns if the layer has not been built yet. The viewer
     * opens on the adapter items at pos, with watermarks only when text is given. Inside
     * PdtDetailActivity the bottom UI is hidden according to the login type.
     */
    public void showDisplayImageLayer(List<String> images, int pos, int downloadEnable, String waterMarkText) {
        if (getActivity() != null && getActivity() instanceof PdtAllCommentActivity) {
            ((PdtAllCommentActivity) getActivity()).setTopbarVisibility(View.GONE);
        }
        if (getActivity() != null && getActivity() instanceof PdtDetailActivity) {
            ((PdtDetailActivity) getActivity()).setTopbarVisibility(View.GONE);
        }
        if (mDisplayImageLayer == null) return;
        if (!TextUtils.isEmpty(waterMarkText)) {
            List<WaterMark> marks = BdBitmapUtils.createWaterMarks(getActivity(), waterMarkText);
            mDisplayImageLayer.setWaterMarks(marks);
        }
        mDisplayImageLayer.showPosts(this, iid, mAdapter.getItems(), pos, downloadEnable, false);

        if (getActivity() instanceof PdtDetailActivity) {
            if (BdLoginState.isThirdPartyType()) {
                ((PdtDetailActivity) getActivity()).hideBottomContainer();
            } else if (BdLoginState.isBdLoginType()) {
                ((PdtDetailActivity) getActivity()).hideBottomBar();
            }
        }
    }

    /**
     * Undoes showDisplayImageLayer: the top bar comes back, the layer hides, a close event is
     * tracked with the current page's router when known, and the detail activity's bottom UI is
     * restored by login type.
     */
    public void hideDisplayImageLayer() {
        if (getActivity() != null && getActivity() instanceof PdtAllCommentActivity) {
            ((PdtAllCommentActivity) getActivity()).setTopbarVisibility(View.VISIBLE);
        }
        if (getActivity() != null && getActivity() instanceof PdtDetailActivity) {
            ((PdtDetailActivity) getActivity()).setTopbarVisibility(View.VISIBLE);
        }
        if (mDisplayImageLayer == null) return;
        mDisplayImageLayer.hide();
        Map<String, Object> paramMap = new HashMap<>();
        if (AnalyseManager.getInstance().getCurrentPageInfo() != null) {
            paramMap.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
        }
        AnalyseTracker.getInstance().trackEvent("评价图片_查看大图_点击关闭", paramMap);

        if (getActivity() instanceof PdtDetailActivity) {
            if (BdLoginState.isThirdPartyType()) {
                ((PdtDetailActivity) getActivity()).showBottomContainer();
            } else if (BdLoginState.isBdLoginType()) {
                ((PdtDetailActivity) getActivity()).showBottomBar();
            }
        }
    }

    /**
     * False until onActivityCreated has built the layer.
     */
    public boolean isDisplayImageLayerShow() {
        if (mDisplayImageLayer == null) return false;
        return mDisplayImageLayer != null && mDisplayImageLayer.isShowing();
    }

    /**
     * Tapping an image in the layer closes it.
     */
    @Override
    public void onImageLayerItemClick(int pos) {
        hideDisplayImageLayer();
    }

    /**
     * The layer's back button closes it the same way.
     */
    @Override
    public void onBackBtnClick(int pos) {
        hideDisplayImageLayer();
    }

    @Override
    public void onShareDialogClick(int pos) {

    }

    @Override
    public void onDestroy() {
        // Closing the layer first restores the host's top and bottom bars before the fragment is
        // destroyed.
        hideDisplayImageLayer();
        super.onDestroy();
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    public ShareInfo getShareInfo() {
        return mProductShareInfo;
    }

    @Override
    public void onShow(List<String> images, int pos, int downloadEnable, String waterMarkText) {
        // Ignores a second request while the viewer is already showing.
        if (isDisplayImageLayerShow()) return;
        showDisplayImageLayer(images, pos, downloadEnable, waterMarkText);
    }

    /**
     * Finishes every tracked request and empties the static map, which affects all instances.
     */
    private void clearRequest() {
        for (BaseApiRequest request : mRequests.values()) {
            request.finish();
        }
        mRequests.clear();
    }

    /**
     * Requests are deduplicated by cache key. An unfinished request with the same key makes this
     * call return without queuing; a finished one is removed and replaced. A loading dialog
     * appears only for a BaseActivity host, and then the request runs asynchronously.
     */
    private static void addRequestToQueue(Activity at, BaseApiRequest request) {
        String key = request.getCacheKey();

        if (mRequests.containsKey(key)) {
            BaseApiRequest existRequest = mRequests.get(key);
            if (existRequest.isFinish()) {  // 前一次已经完成，移除
                mRequests.remove(key);
            } else {
                return;
            }
        }
        mRequests.put(key, request);
        if (at instanceof BaseActivity) {
            ((BaseActivity) at).showLoadingDialog();
        }
        NetClient.executeAsync(request);
    }

    public void clear() {
        clearRequest();
    }

    public void updatePtrHeight(int height) {
        if (mPtrRecyclerView != null) {
            // Sets only the bottom margin of the list, so the caller controls the space left below
            // it.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPtrRecyclerView.getLayoutParams();
            lp.bottomMargin = height;
        }
    }

    /**
     * A tag id that cannot be parsed is treated as -1 (全部). The same tag only scrolls the list to
     * the top; a different tag selects it and requests the list again. mTagId is then set to the
     * id even when no chip matched. Example: "12" while mTagId is 12 only scrolls to the top.
     */
    public void resume(String tagId) {
        int id = -1;
        try {
            id = Integer.parseInt(tagId);
        } catch (Exception e) {
        }
        if (id == mTagId) {
            if (mPtrRecyclerView != null) {
                mPtrRecyclerView.getRefreshableView().scrollToPosition(0);
            }
        } else {
            selectTag(id);
        }
        mTagId = id;
    }

    /**
     * Takes effect only if called before onActivityCreated, which picks the image-layer container.
     */
    public void setDisplayImageLayerContainer(ViewGroup container){
        mImageContainer = container;
    }
}
