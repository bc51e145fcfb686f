/*
 * Shows the material tab of the product detail page: a paged, pull-to-refresh list of post,
 * material, rate, padding and material-circle cards under a header with rating text, an optional
 * ad image and a "my material" entry. Loading is lazy: onActivityCreated and setUserVisibleHint
 * each set a flag, and lazyLoadData sends the first page request and the my-material count only
 * when both flags hold and it has not run before. The template from generateViewTemple owns
 * paging; its request listener fills the adapter, advances the page counter, switches the publish
 * button and empty view, and applies any anchor position set by a ScrollToMaterialEvent. EventBus
 * events reload the list, refresh the count or set that anchor, while image taps open a
 * full-screen image layer.
 */
package com.valsaro.beishop.home.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.CompletedFooter;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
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
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.dialog.BaseDialog;
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter;
import com.valsaro.beishop.bdbase.multitype.core.OnDataParser;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.utils.BdBitmapUtils;
import com.valsaro.beishop.bdbase.utils.WaterMark;
import com.valsaro.beishop.bdbase.view.BdHotSpotImageView;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.state.MaterialPublishedEvent;
import com.valsaro.beishop.home.detail.state.ScrollToMaterialEvent;
import com.valsaro.beishop.home.detail.state.PdtDetailReloadEvent;
import com.valsaro.beishop.home.detail.adapter.CommentImageAdapter;
import com.valsaro.beishop.home.detail.model.MyMaterialCountModel;
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;
import com.valsaro.beishop.home.detail.model.PdtMaterialPublishModel;
import com.valsaro.beishop.home.detail.model.PostInfo;
import com.valsaro.beishop.home.detail.model.ShowMaterialGuide;
import com.valsaro.beishop.home.detail.provider.CommentMaterialCircleItemNewProvider;
import com.valsaro.beishop.home.detail.provider.CommentMaterialItemNewProvider;
import com.valsaro.beishop.home.detail.provider.CommentPaddingItemProvider;
import com.valsaro.beishop.home.detail.provider.CommentPostItemNewProvider;
import com.valsaro.beishop.home.detail.provider.CommentRateItemProvider;
import com.valsaro.beishop.home.detail.provider.PostFollowerRequest;
import com.valsaro.beishop.home.detail.provider.PostUnfollowerRequest;
import com.valsaro.beishop.home.detail.request.GetMaterialListDynamicRequest;
import com.valsaro.beishop.home.detail.request.MyMaterialCountRequest;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.selectpic.SelectPicActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商详页-素材 tab
 */
@TabTag("官方素材")
public class PdtMaterialListFragment extends FrameFragment implements PdtDisplayImageLayerModule.ICallback, CommentImageAdapter.ShowPhoto {

    /*
    UI组件
    */
    MultiTypeAdapter mAdapter;
    /**
     * Header views assigned in createHeaderView; they stay null until the header is inflated,
     * which is why showAds and handleCount check for null before touching them.
     */
    BdHotSpotImageView ivHotspot;
    TextView mTvRateTitle;
    TextView mTvRateTip;
    TextView mTvTip;
    TextView mTvMaterial;
    TextView mTvMyMaterialCount;
    FrameLayout mFlMaterial;
    /**
     * Set in createView from the template's pull-to-refresh list; used for refresh completion,
     * anchor scrolling and the page tracker.
     */
    PullToRefreshRecyclerView mPtrRecyclerView;
    /**
     * 发布素材按钮
     */
    View tvCreateMaterial;

    /*
    内部数据
     */
    PageTracker mShowListener;
    /**
     * Holds an exposure report for a page that arrived before getPageListener created
     * mShowListener; getPageListener runs it once and clears it.
     */
    Runnable mMyShowDelay = null;
    /**
     * Sent as the tag id of every page request; nothing in this class changes it from
     * DEFAULT_TAG_VALUE.
     */
    int mTagId = DEFAULT_TAG_VALUE;
    String iid;
    /**
     * Empty until the first result arrives, then overwritten by every result; it decides whether
     * the publish button shows and keys the saved publish drafts.
     */
    String productId = "";
    /**
     * Copy of the template's page counter as handleResult leaves it, read by
     * recordPageTrackListShow to pass the first-page flag.
     */
    int mCurPage;
    private PdtDisplayImageLayerModule mDisplayImageLayer;
    private Map<String, Object> mExtraMap;
    ShareInfo mProductShareInfo;
    private ProductShareHelper mShareHelper;

    public static final int DEFAULT_TAG_VALUE = -2;
    private int mIndex = 0;
    /**
     * Preference key under which publish drafts are kept as one JSON map keyed by product id; at
     * most MAX_SAVED_PUBLISH_DATA_COUNT entries are kept.
     */
    private final static String KEY_SAVED_DATA = "key_material_publish_save_data";
    private final static int MAX_SAVED_PUBLISH_DATA_COUNT = 10;

    /**
     * These three flags gate lazyLoadData: the first request needs the activity created and the
     * tab visible, and isDataInitiated makes it happen only once.
     */
    private boolean isActivityCreated = false;
    private boolean isVisible = false;
    private boolean isDataInitiated = false;
    private PostFollowerRequest mFollowerRequest;
    private PostUnfollowerRequest mUnfollowerRequest;
    /**
     * Position in the data list (header excluded) to jump to after the next load or tab switch; -1
     * means no jump is pending.
     */
    private int mAnchorPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry "iid"; it identifies the item in every request, publish route
        // and tracking map below.
        iid = getArguments().getString("iid");
        mShareHelper = new ProductShareHelper(this);
        // The guard keeps a second onCreate on the same instance from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set before the null-view check so lazy loading still sees the activity as created even
        // when no view exists.
        isActivityCreated = true;

        if (getView() == null) {
            return;
        }

        // The image layer needs the root view and the rl_container group to draw over the list.
        mDisplayImageLayer = new PdtDisplayImageLayerModule(getView(), getActivity(), this);
        mDisplayImageLayer.setContainer((ViewGroup) findViewById(R.id.rl_container));
        // Only save clicks are tracked, with the image index as position; QR-code clicks do
        // nothing here.
        mDisplayImageLayer.setAnalyse(new PdtDisplayImageLayerModule.IAnalyse() {
            @Override
            public void onSaveClick(int index) {
                trackEvent("素材tab_查看大图_保存图片", index);
            }

            @Override
            public void onQrCodeClick() {

            }

            private void trackEvent(String name, int pos) {
                Map<String, Object> params = new HashMap<>();
                params.put("router", "bd/product/detail");
                params.put("item_id", iid);
                params.put("tab", "素材");
                params.put("position", pos);
                EventTracker.getInstance().trackEvent(null, name, params);
            }
        });

        // 可见时开始加载数据
        lazyLoadData();
    }

    private void requestMyMaterialCount() {
        // Logged-out users get no request, so the count view keeps whatever visibility its layout
        // inflated with.
        if (!AccountManager.isLogin()) {
            return;
        }
        MyMaterialCountRequest request = new MyMaterialCountRequest();
        request.setRequestListener(new ApiRequestListener() {
            @Override
            public void onSuccess(Object data) {
                handleCount((MyMaterialCountModel) data);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }

            public void handleCount(MyMaterialCountModel result) {
                // The header may not be inflated yet; an empty count string hides the view instead
                // of showing a blank badge.
                if (mTvMyMaterialCount == null) {
                    return;
                }
                if (result == null || TextUtils.isEmpty(result.myMaterialNum)) {
                    mTvMyMaterialCount.setVisibility(View.GONE);
                } else {
                    mTvMyMaterialCount.setVisibility(View.VISIBLE);
                    mTvMyMaterialCount.setText(result.myMaterialNum);
                }
            }
        });
        // Runs through the fragment's request queue, so the result callback arrives on its
        // listener rather than being returned here.
        this.addRequestToQueue(request);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only after the first load: returning to this tab reapplies a pending anchor, and post
        // delays the scroll until the list's queued layout work has run.
        if (isVisibleToUser && isDataInitiated) {
            // 切回此 tab 时滚动到锚点位置
            mPtrRecyclerView.getRefreshableView().post(() -> scrollToAnchorPosition());
        }
        // The visible flag is stored after the anchor check and before lazyLoadData reads it, so a
        // tab shown before its activity is created loads later from onActivityCreated.
        this.isVisible = isVisibleToUser;
        lazyLoadData();
    }

    private void lazyLoadData() {
        // Example: tab shown first sets isVisible but returns here; onActivityCreated then passes
        // both checks and loads once; any later call returns because isDataInitiated is true.
        if (!isActivityCreated || !isVisible || isDataInitiated) {
            return;
        }
        pageRequest();
        // Page and count requests go out together; isDataInitiated is set right after they are
        // queued, not when they finish, so a failed first load is retried only through refresh or
        // reload.
        requestMyMaterialCount();
        isDataInitiated = true;
    }


    public void onEventMainThread(PdtDetailReloadEvent event) {
        // The reload event carries the new item id; later page requests use it, while the
        // providers keep the iid they were built with.
        this.iid = String.valueOf(event.value);
        pageRequest();
    }

    @Override
    protected ViewTemple generateViewTemple() {
        return new PageRecycleView<PdtMaterialListResult.PostItem, PdtMaterialListResult>() {
            @Override
            protected Request<PdtMaterialListResult> createPageRequest(int page) {
                // Each page asks for 20 items of type 3 under the current iid and mTagId; the page
                // number comes from the template.
                GetMaterialListDynamicRequest mRequest = new GetMaterialListDynamicRequest();
                mRequest.setIid(iid).setPage(page).setTagId(mTagId).setPageSize(20).setType(3);
                return mRequest;
            }

            @Override
            protected PageRecyclerViewAdapter<PdtMaterialListResult.PostItem> createRecyclerListAdapter() {
                // Each register call binds a type key to a provider and to a parser that picks
                // from a PostItem the sub-model that provider renders.
                mAdapter = new MultiTypeAdapter(getContext());
                mAdapter.register("post", new CommentPostItemNewProvider(iid, PdtMaterialListFragment.this, new CommentPostItemNewProvider.OnFollowListener() {
                    @Override
                    public void onFollowClick(boolean followStatus, long followUid, PostInfo item, int position) {
                        // A true follow status sends a follow request and false sends an unfollow;
                        // both update the card's PostInfo when the server answers.
                        if (followStatus) {
                            postFollowerRequest(followUid, item, position);
                        } else {
                            postUnFollowerRequest(followUid, item, position);
                        }
                    }
                }, "素材"), new OnDataParser<PdtMaterialListResult.PostItem>() {
                    @Override
                    public MineBexBaseModel parse(PdtMaterialListResult.PostItem cardItem) {
                        return cardItem.mPostInfo;
                    }
                });
                mAdapter.register("material", new CommentMaterialItemNewProvider(iid, PdtMaterialListFragment.this, "素材"), new OnDataParser<PdtMaterialListResult.PostItem>() {
                    @Override
                    public MineBexBaseModel parse(PdtMaterialListResult.PostItem cardItem) {
                        return cardItem.mMaterialInfo;
                    }
                });
                mAdapter.register("rate", new CommentRateItemProvider(iid, PdtMaterialListFragment.this, "素材"), new OnDataParser<PdtMaterialListResult.PostItem>() {
                    @Override
                    public MineBexBaseModel parse(PdtMaterialListResult.PostItem cardItem) {
                        return cardItem.mRateInfo;
                    }
                });
                mAdapter.register("padding", new CommentPaddingItemProvider(), new OnDataParser<PdtMaterialListResult.PostItem>() {
                    @Override
                    public MineBexBaseModel parse(PdtMaterialListResult.PostItem cardItem) {
                        return cardItem.paddingInfo;
                    }
                });
                mAdapter.register("material_circle", new CommentMaterialCircleItemNewProvider(iid, PdtMaterialListFragment.this, new CommentMaterialCircleItemNewProvider.OnFollowListener() {
                    @Override
                    public void onFollow(boolean followStatus, long followUid, PostInfo item, int position) {
                        if (followStatus) {
                            postFollowerRequest(followUid, item, position);
                        } else {
                            postUnFollowerRequest(followUid, item, position);
                        }
                    }
                }, "素材"), new OnDataParser<PdtMaterialListResult.PostItem>() {
                    @Override
                    public MineBexBaseModel parse(PdtMaterialListResult.PostItem cardItem) {
                        return cardItem.mMaterialCircleInfo;
                    }
                });

                // Exposure tracking maps list items to pages through the tracker, and gets null
                // until getPageListener has created it.
                mAdapter.setPageGetter(new Item2PageGetter() {
                    @Override
                    public Object getPage(Object item) {
                        return mShowListener != null ? mShowListener.getPage(item) : null;
                    }
                });
                mAdapter.setCompletedFooterListener(new CompletedFooter.CompletedFooterListener() {
                    @Override
                    public View createFooterView(Context context, ViewGroup parent) {
                        // The completed footer spans the full screen width and, since
                        // shouldShowFooter returns true, appears whenever the adapter shows the
                        // completed state.
                        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.search_recommend_footer, null);
                        footView.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT));
                        return footView;
                    }

                    @Override
                    public boolean shouldShowFooter() {
                        return true;
                    }
                });

                return mAdapter;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                // Inflated into the template's header slot; the views read here are the ones
                // showAds, handleResult and handleCount update later.
                View mHeader = inflater.inflate(R.layout.fragment_pdtmaterial_item_header, container, false);
                ivHotspot = mHeader.findViewById(R.id.iv_ad_top);
                mTvRateTitle = (TextView) mHeader.findViewById(R.id.tv_good_text);
                mTvRateTip = mHeader.findViewById(R.id.tv_good_rate);
                mTvTip = mHeader.findViewById(R.id.tv_tip);
                mTvMaterial = (TextView) mHeader.findViewById(R.id.tv_title);
                mFlMaterial = (FrameLayout) mHeader.findViewById(R.id.fl_container);
                mTvMyMaterialCount = mHeader.findViewById(R.id.tv_count);
                return mHeader;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new WrapLinearLayoutManager(PdtMaterialListFragment.this.getActivity(), LinearLayoutManager.VERTICAL, false);
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                // super builds the pull-to-refresh list; this method then wraps that view in
                // fragment_mymateriallist beside the floating publish button.
                View view = super.createView(inflater, container);
                BackToTopButton backToTopButton = (BackToTopButton) view.findViewById(R.id.back_top);
                backToTopButton.setBackToTop(mPullToRefreshRecyclerView, 10);
                // Pull-to-refresh calls pageRequest, which the template uses to reload and reach
                // handleResult again with mCurrentPage at 1.
                mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                        pageRequest();
                    }
                });
                mPtrRecyclerView = mPullToRefreshRecyclerView;

                // Inside the detail activity the list sits below its top bar: margin is the status
                // bar height (API 21+, zero on notched screens) plus 44dp, e.g. 72px + 132px =
                // 204px at density 3.
                if (getActivity() instanceof PdtDetailActivity) {
                    int statusBarHeight = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
                    }
                    if (NotchUtils.hasNotchBeforeP(getActivity()) || NotchUtils.hasNotch(getActivity())) {
                        statusBarHeight = 0;
                    }
                    ((FrameLayout.LayoutParams) mPtrRecyclerView.getLayoutParams()).topMargin = statusBarHeight + DisplayUtils.dp2px(44.0f);
                }
                // Dims the publish button to 0.2 while scrolling down (dy > 0) and restores 0.9
                // otherwise; the alpha check skips redundant sets. tvCreateMaterial is assigned
                // below, before any scroll can fire this.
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
                    }
                });

                View mainView = inflater.inflate(R.layout.fragment_mymateriallist, container, false);
                tvCreateMaterial = mainView.findViewById(R.id.tv_create_material);
                tvCreateMaterial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the publish page first, then records the publish click with the
                        // item id.
                        uploadMaterial();

                        HashMap<String, Object> eventMap = new HashMap<>();
                        eventMap.put("router", "bd/product/detail");
                        eventMap.put("iid", iid);
                        AnalyseTracker.getInstance().trackEvent("发布素材", eventMap);
                    }
                });
                LinearLayout llContent = (LinearLayout) mainView.findViewById(R.id.ll_content);
                llContent.addView(view);
                return mainView;
            }

            @Override
            protected ApiRequestListener<PdtMaterialListResult> generateRequestListener() {
                return new ApiRequestListener() {
                    // One flag per listener instance: true once any result has been handled, false
                    // after an error, so onComplete can tell an empty list from a failed load.
                    private boolean hasData = false;

                    @Override
                    public void onSuccess(Object object) {
                        handleResult((PdtMaterialListResult) object);
                    }

                    @Override
                    public void onComplete() {
                        // Reads mCurrentPage as handleResult left it, which is already advanced
                        // when the page had items.
                        if (mCurrentPage == 1) {
                            mPtrRecyclerView.onRefreshComplete();
                        } else {
                            mAdapter.onLoadMoreCompleted();
                        }
                        // A successful load with no items shows the "no material" empty view; the
                        // publish button then shows only if the server sent a product id.
                        if (hasData) {
                            if (mAdapter.getItems().isEmpty()) {
                                mEmptyView.resetAsEmpty(R.drawable.img_common_empty, "新品暂无素材，去商详页看看吧~", "", null, null);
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
                            // Without data and with an empty list, the network-failure view is
                            // shown with a reload action and the publish button is hidden; if
                            // earlier items exist they stay and no error view appears.
                            if (mAdapter.getItems().isEmpty()) {
                                if (tvCreateMaterial != null) {
                                    tvCreateMaterial.setVisibility(View.GONE);
                                }
                                dismissLoadingDialog();
                                mEmptyView.resetAsEmpty(R.drawable.img_common_empty,
                                        R.string.common_tips_network_fail,
                                        -1, -1, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                reload();
                                            }
                                        });
                                mEmptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        hasData = false;
                        e.printStackTrace();
                    }

                    public void handleResult(final PdtMaterialListResult result) {
                        // A null result returns early and leaves hasData unchanged.
                        if (result == null) {
                            return;
                        }
                        productId = result.productId;
                        if (result.favourableComment != null) {
                            // Rating text and rate are refreshed from every page that carries
                            // them, not only from the first.
                            mTvRateTitle.setText(result.favourableComment.text);
                            mTvRateTip.setText(result.favourableComment.rate);
                        }
                        // First page only: keep the share info, clear old items before appending,
                        // ask listeners to show the material guide, and update the ad and
                        // subtitle.
                        if (mCurrentPage == 1) {
                            mProductShareInfo = result.mProductShareInfo;
                            mAdapter.clear();
                            EventBus.getDefault().post(new ShowMaterialGuide());
                            showAds(result.adInfos);
                            if (!TextUtils.isEmpty(result.subTitle)) {
                                mTvTip.setText(result.subTitle);
                                mTvTip.setVisibility(View.VISIBLE);
                            }
                        }
                        if (result.myMaterial != null) {
                            mFlMaterial.setVisibility(View.VISIBLE);
                            mTvMaterial.setText(result.myMaterial.title);
                            // The entry demands login first; logged-in users open the server
                            // target and the click is tracked with the item id.
                            mFlMaterial.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!AccountManager.isLogin()) {
                                        HBRouter.open(AppGlobals.getCurrentActivity(), "beibeiaction://beidian/ask_login");
                                        return;
                                    }

                                    BdUtils.openTarget(getActivity(), result.myMaterial.target);

                                    Map<String, Object> params = new HashMap<>();
                                    params.put("e_name", "我的素材");
                                    params.put("iid", iid);
                                    EventTracker.getInstance().trackClick("event_click", params);
                                }
                            });
                        }
                        // A non-empty page takes the server's hasMore and advances the page, e.g.
                        // page 1 with 20 items and hasMore true leaves mCurrentPage at 2; an empty
                        // or missing list stops paging.
                        if (result.getList() != null && !result.getList().isEmpty()) {
                            mHasMore = result.hasMore;
                            mCurrentPage++;
                        } else {
                            mHasMore = false;
                        }
                        mCurPage = mCurrentPage;
                        if (result.getList() != null) {
                            mAdapter.getItems().addAll(result.getList());
                        }
                        mAdapter.notifyDataSetChanged();
                        // Before the tracker exists, the report is deferred; a newer result
                        // replaces the stored Runnable, so only the latest page is reported when
                        // getPageListener runs.
                        if (mShowListener == null) {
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

                        // Runs after items are appended so the anchor position can exist in the
                        // adapter.
                        scrollToAnchorPosition();
                    }

                };
            }

        };
    }

    /**
     * The count is refreshed on every MaterialPublishedEvent, and only for logged-in users.
     */
    public void onEventMainThread(MaterialPublishedEvent event) {
        if (event != null) {
            // 刷新我的素材数量
            requestMyMaterialCount();
        }
    }

    /**
     * Stores the target position and removes the sticky copy of the event so the same position is
     * not delivered again.
     */
    public void onEventMainThread(ScrollToMaterialEvent event) {
        mAnchorPosition = event.getPosition();
        EventBus.getDefault().removeStickyEvent(ScrollToMaterialEvent.class);
    }

    /**
     * Jumps once to the position received from ScrollToMaterialEvent. The anchor is cleared after a
     * successful scroll, so later page loads and tab switches leave the list where the user put
     * it. A negative value means there is no pending anchor.
     */
    final void scrollToAnchorPosition() {
        if (mAnchorPosition < 0) {
            return;
        }

        try {
            // 列表上方有 header，占 1 个位置
            int targetPosition = mAnchorPosition + 1;
            // If the list or its layout manager is missing, the anchor is kept and a later load or
            // tab switch tries again.
            if (mPtrRecyclerView != null
                    && mPtrRecyclerView.getRefreshableView() != null
                    && mPtrRecyclerView.getRefreshableView().getLayoutManager() != null) {
                ((LinearLayoutManager) mPtrRecyclerView.getRefreshableView().getLayoutManager()).scrollToPositionWithOffset(targetPosition, 0);
                mAnchorPosition = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a layout manager that is not a LinearLayoutManager, drops the
            // anchor so it is not retried.
            mAnchorPosition = -1;
        }
    }

    /**
     * Reports only when the tracker exists and the result has a list; the first-page flag is
     * mCurPage == 1.
     */
    final void recordPageTrackListShow(PdtMaterialListResult result) {
        if (mShowListener != null && result != null && result.getList() != null) {
            mShowListener.onDataLoaded(mCurPage == 1, result.mPageTrackData, result.getList());
        }
    }

    @Override
    public List<PageLifeCycleListener> getPageListener()
    {
        List<PageLifeCycleListener> listeners = new ArrayList<PageLifeCycleListener>();
        // Each call builds a new tracker over the current list view and replaces mShowListener,
        // which the adapter's page getter and recordPageTrackListShow read.
        mShowListener = new PageTracker(mPtrRecyclerView);
        // The extra params map is built once and shared by every tracker created here.
        if(mExtraMap == null){
            mExtraMap = new HashMap<>();
            mExtraMap.put("router", "bd/product/detail");
            mExtraMap.put("e_name","商详页_素材曝光");
        }
        mShowListener.setExtraParams(mExtraMap);
        listeners.add(mShowListener);
        // Flushes an exposure report that arrived before any tracker existed.
        if(mMyShowDelay != null){
            mMyShowDelay.run();
            mMyShowDelay = null;
        }
        return listeners;
    }

    public PdtDetail getPdtDetail() {
        return new PdtDetail();

    }

    public void showAds(List<Ads> ads) {
        // Nothing to do before the header exists.
        if (ivHotspot == null) {
            return;
        }

        if (ads == null || ads.isEmpty()) {
            ivHotspot.setVisibility(View.GONE);
            return;
        }

        // Only the first ad is shown; a null ad, zero width or height, or an empty image URL hides
        // the view.
        Ads ad = ads.get(0);
        if (ad == null || ad.width == 0 || ad.height == 0 || TextUtils.isEmpty(ad.img)) {
            ivHotspot.setVisibility(View.GONE);
            return;
        }

        // Height is scaled from the ad's width and height before loading, so the view keeps the
        // ad's proportions.
        ivHotspot.getLayoutParams().height = DisplayUtils.getScaledHeight(ad.width, ad.height);
        // A ".gif" URL is loaded as an animated GIF through Glide; any other URL goes through
        // ImageLoader as a bitmap.
        if (ad.img.endsWith(".gif")) {
            Glide.with(getActivity()).asGif().load(ad.img)
                    .into(ivHotspot);
        } else {
            ImageLoader.with(getActivity())
                    .load(ad.img)
                    .asBitmap()
                    .into(ivHotspot);
        }

        ivHotspot.setData(ad);
        ivHotspot.setVisibility(View.VISIBLE);
    }

    public void showAddCartAnimation() {
    }

    public void showShareDialog() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 上传素材
     */
    final void uploadMaterial() {
        // Opens the publish page with product_id and iid as query parameters; productId is empty
        // until a result has arrived.
        HBRouter.open(getContext(), String.format("%s?product_id=%s&iid=%s", BdUtils.buildSchemeUrl("bd/material/publish"), productId, iid));
    }

    /**
     * Cancel drops this product's saved draft, writes the map back and opens the image picker;
     * confirm opens the publish page with the draft still saved.
     */
    private void showLoadCacheDialog(final HashMap<String, PdtMaterialPublishModel> models) {
        final BaseDialog finalDialog = new BaseDialog(getActivity());
        finalDialog.setDialogTitle("提示").setMessage(getString(R.string.material_publish_alert_have_cache))
                .setCancelButton("取消", v -> {
                    finalDialog.dismiss();
                    if (models != null && models.containsKey("" + productId)) {
                        models.remove("" + productId);
                        PreferenceUtils.putString(getContext(), KEY_SAVED_DATA, PdtMaterialSaveUtils.mapToJson(models));
                    }
                    goToSelectPicActivity();
                })
                .setSureButton("确定", v -> {
                    finalDialog.dismiss();
                    HBRouter.open(getContext(), String.format("%s?product_id=%s&iid=%s",
                            BdUtils.buildSchemeUrl("bd/material/publish"), productId, iid));
                });
        finalDialog.show();
    }

    private void goToSelectPicActivity() {
        Intent intent = new Intent(getActivity(), SelectPicActivity.class);
        // The picker allows up to 9 images with none selected; request code 1002 is matched in
        // onActivityResult.
        int maxCount = 9;
        intent.putExtra("pick_extra_max_select_count", maxCount);
        intent.putExtra("pick_extra_has_select_count", 0);
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == 1002) {//选择图片后返回结果
            // Selected paths are joined and saved as this product's draft; the publish page opens
            // even when nothing was selected.
            ArrayList<String> result = (ArrayList<String>) data.getSerializableExtra("pick_extra_out_array");
            if (result != null && result.size() > 0) {
                saveMaterialImgs(PdtMaterialSaveUtils.joinList(result));
            }

            HBRouter.open(getContext(), String.format("%s?product_id=%s&iid=%s",
                    BdUtils.buildSchemeUrl("bd/material/publish"), productId, iid));
        }
    }

    private void saveMaterialImgs(String imgs) {
        // Drafts live in one JSON string in preferences, parsed to a map keyed by product id; a
        // missing or unparsable value starts a new map.
        HashMap<String, PdtMaterialPublishModel> models = PdtMaterialSaveUtils.parseSavedModels(PreferenceUtils.getString(getActivity(), KEY_SAVED_DATA));
        if (models == null) {
            models = new HashMap<>();
        }
        // Keeps at most 10 drafts: with 10 stored, one entry is removed before the put, leaving 10
        // for a new product or 9 when productId was already present.
        if (models.size() >= MAX_SAVED_PUBLISH_DATA_COUNT) {
            models = PdtMaterialSaveUtils.removeOldestEntry(models);
        }
        models.put(productId, generateModel(imgs));
        PreferenceUtils.putString(getActivity(), KEY_SAVED_DATA, PdtMaterialSaveUtils.mapToJson(models));
    }

    private PdtMaterialPublishModel generateModel(String selPicUrls) {
        // The draft holds the joined image paths, an empty description and the current time.
        PdtMaterialPublishModel model = new PdtMaterialPublishModel();
        model.productId = productId;
        model.shareDesc = "";
        model.shareImgs = selPicUrls;
        model.gmtTime = System.currentTimeMillis();
        return model;
    }

    /**
     * 关注达人请求
     */
    public void postFollowerRequest(long followUid, final PostInfo item, final int position) {
        // Each call replaces the stored request; on success the server message is toasted, the
        // card's follow status set from the response and the whole list redrawn.
        mFollowerRequest = new PostFollowerRequest();
        mFollowerRequest.setFollowUid(followUid);
        mFollowerRequest.setRequestListener(new SimpleListener() {
            @Override
            public void onSuccess(Object object) {
                handleResult((PostFollowerRequest.ResultData) object);
            }

            public void handleResult(PostFollowerRequest.ResultData resultData) {
                com.dovar.dtoast.DToast.showToast(getContext(), resultData.message);
                item.mFollowStatus = resultData.followStatus;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                // Failures go to the fragment's shared exception handling; the card keeps its old
                // status.
                handleException(e);
            }
        });
        addRequestToQueue(mFollowerRequest);
    }

    /**
     * 取消关注达人请求
     */
    public void postUnFollowerRequest(long followUid, final PostInfo item, final int position) {
        // Same flow as postFollowerRequest, with the unfollow request and its response read as the
        // same result type.
        mUnfollowerRequest = new PostUnfollowerRequest();
        mUnfollowerRequest.setFollowUid(followUid);
        mUnfollowerRequest.setRequestListener(new SimpleListener() {
            @Override
            public void onSuccess(Object object) {
                handleResult((PostFollowerRequest.ResultData) object);
            }

            public void handleResult(PostFollowerRequest.ResultData resultData) {
                com.dovar.dtoast.DToast.showToast(getContext(), resultData.message);
                item.mFollowStatus = resultData.followStatus;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }
        });
        addRequestToQueue(mUnfollowerRequest);
    }

    public void showDisplayImageLayer(List<String> images, int listRadio, int imageIndex, String tag) {
        // Hides the detail page's top bar before checking the layer, so the bar is hidden even
        // when no layer exists yet.
        if (getActivity() != null && getActivity() instanceof PdtDetailActivity)//隐藏商详顶栏
            ((PdtDetailActivity) getActivity()).setTopbarVisibility(View.GONE);
        if (mDisplayImageLayer == null)
            return;
        // A non-empty tag is turned into watermarks for the shown images; an empty tag leaves the
        // layer's current watermarks in place.
        if (!TextUtils.isEmpty(tag)) {
            List<WaterMark> waterMarks = BdBitmapUtils.createWaterMarks(getActivity(), tag);//创建水印
            mDisplayImageLayer.setWaterMarks(waterMarks);
        }
        mDisplayImageLayer.showImagesWithLink(iid, images, listRadio, imageIndex, false);
    }

    public void hideDisplayImageLayer() {
        // Restores the detail page's top bar even when the layer was never created.
        if (getActivity() != null && getActivity() instanceof PdtDetailActivity)//显示商详顶栏
            ((PdtDetailActivity) getActivity()).setTopbarVisibility(View.VISIBLE);
        if (mDisplayImageLayer == null)
            return;
        mDisplayImageLayer.hide();
    }


    public boolean isDisplayImageLayerShow() {
        if (mDisplayImageLayer == null)
            return false;
        return (mDisplayImageLayer != null && mDisplayImageLayer.isShowing());
    }

    @Override
    public void onShareDialogClick(int index) {

    }

    @Override
    public void onImageLayerItemClick(int position) {
        // Tapping an image or the back button in the layer closes it and restores the top bar.
        hideDisplayImageLayer();
    }

    @Override
    public void onBackBtnClick(int position) {
        hideDisplayImageLayer();
    }

    @Override
    public void onDestroy() {
        // Hides the layer so the activity's top bar is visible again when the fragment goes away.
        hideDisplayImageLayer();
        super.onDestroy();
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void onShow(List<String> list, int index, int source, String tag) {
        // Taps are ignored while the layer is already showing; otherwise the arguments pass in
        // order to showDisplayImageLayer.
        if (isDisplayImageLayerShow()) {
            return;
        }
        showDisplayImageLayer(list, index, source, tag);
    }
}
