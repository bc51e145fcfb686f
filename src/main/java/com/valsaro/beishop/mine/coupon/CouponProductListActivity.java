/*
 * Shows the products a coupon applies to in a two-column grid, under a promotion header and sort
 * panel, all inside a pull-to-refresh scroll container. Filter values such as page and sort come
 * from the launching intent into mRequestParams, and every load goes through requestProducts with
 * that filter and the shared mRequestListener. Pull-to-refresh, sort changes and retry buttons
 * reset the page to 1, while the adapter's load-more hook reuses the current page.
 * handleProductList appends results, advances the page, updates the header texts and the empty
 * view, then fixes the list height to the screen space left below the bars.
 */
package com.valsaro.beishop.mine.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.recyclerview.GridHeaderSpanSizeLookup;
import com.valsaro.minebex.recyclerview.GridItemDecoration;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.HtmlCompat;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.R2;
import com.valsaro.beishop.mine.coupon.adapter.CouponProductListAdapter;
import com.valsaro.beishop.mine.coupon.model.CouponPdtList;
import com.valsaro.beishop.mine.coupon.request.CouponProductListRequest;

@PageTag(value = "优惠券聚合商品列表", id = true)
@Router(value = {"bd/coupon/products"}, bundleName = "Mine", login = true)
public class CouponProductListActivity extends BdBaseActivity {

    @BindView(R2.id.top_bar)
    HBTopbar mTopBar;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.ptr_scroll_view_container)
    CartPullToRefreshNestedScrollView mCartPullToRefreshNestedScrollView;
    @BindView(R2.id.btn_back_top)
    BackToTopButton mBackTopBtn;

    private View mSortPanel;
    private RecyclerView mRecyclerView;
    private TextView mPromotionDescView;
    private TextView mCouponDenominationsView;
    private CouponProductListAdapter mAdapter;
    private LinearLayout mPromotionInfoLayout;
    // Filter shared by every request. Its page is the next page to fetch and is set either back to
    // 1 or to one past the page just received.
    private CouponProductListRequest.ProductListFilter mRequestParams;
    // Two-column grid; initViews installs GridHeaderSpanSizeLookup on it.
    private GridLayoutManager mLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
    private CartPromotionSortManager mSortManager;
    private static final int SPAN_COUNT = 2;

    // Starts true so load-more is allowed before the first response; each response then replaces
    // it with the server's mHasMore.
    private boolean mHasMore = true;

    // Fixed heights in dp that adjustRecyclerHeight subtracts from the screen height.
    private static final float TOP_BAR_HEIGHT_DP = 44;
    private static final float SORT_PANEL_HEIGHT_DP = 40;
    private static final float PROMOTION_TIP_HEIGHT_DP = 32;

    private ApiRequestListener mRequestListener = new ApiRequestListener<CouponPdtList>() {
        @Override
        public void onSuccess(CouponPdtList list) {
            handleProductList(list);
        }

        @Override
        public void onComplete() {
            // Both the pull-to-refresh and load-more indicators are stopped, because this same
            // listener serves both kinds of request.
            mCartPullToRefreshNestedScrollView.onRefreshComplete();
            mAdapter.onLoadMoreCompleted();
            dismissLoadingDialog();
        }

        @Override
        public void onError(final Exception e) {
            handleException(e);
            mCartPullToRefreshNestedScrollView.onRefreshComplete();
            mAdapter.onLoadMoreCompleted();
            // With no rows yet, a failure shows a retry view that restarts from page 1. With rows
            // already shown, the error leaves them visible and hides the empty view.
            if (mAdapter.getData().isEmpty()) {
                mEmptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRequestParams.page = 1;
                        requestProducts();
                    }
                });
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }

        public void handleProductList(CouponPdtList data) {
            if (data == null) {
                return;
            }
            BdLoginState.setLoginType(data.userLoginType);
            if(!TextUtils.isEmpty(data.mCouponTitle)){
                mTopBar.setTitle(data.mCouponTitle);
            }
            if (data.mPage == 1) {
                // 如果是首页就执行清理刷新
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
            }
            // An empty items list leaves the page unchanged, so a later load-more asks for the
            // same page again.
            if (data.items == null || data.items.isEmpty()) {
                // 没有商品
            } else {
                mAdapter.getData().addAll(data.items);
                // The next page is taken from the response rather than counted locally: a response
                // for page 3 with items sets page to 4.
                mRequestParams.page = data.mPage;
                mRequestParams.page += 1;
                mAdapter.notifyDataSetChanged();
            }
            // The promotion line is only ever made visible here, so an empty title keeps whatever
            // visibility it had. The denominations text, by contrast, is shown or hidden on every
            // response.
            if (!TextUtils.isEmpty(data.couponPromotionTitle)) {
                mPromotionInfoLayout.setVisibility(View.VISIBLE);
                mPromotionDescView.setVisibility(View.VISIBLE);
                mPromotionDescView.setText(HtmlCompat.fromHtml(data.couponPromotionTitle));
            }

            if (!TextUtils.isEmpty(data.couponDenominations)) {
                mCouponDenominationsView.setVisibility(View.VISIBLE);
                mCouponDenominationsView.setText(data.couponDenominations);
            } else {
                mCouponDenominationsView.setVisibility(View.GONE);
            }
            mHasMore = data.mHasMore;
            // The empty view appears only for a first page that left the adapter empty. Its button
            // resets to page 1 and shows the fetching state before requesting again. Any other
            // response hides it and recomputes the list height.
            if (data.mPage == 1 && mAdapter.getData().isEmpty()) {
                mEmptyView.resetAsEmpty(R.drawable.img_common_empty, "亲爱的，暂未找到商品", null, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRequestParams.page = 1;
                        mEmptyView.resetAsFetching();
                        requestProducts();
                    }
                });
            } else {
                mEmptyView.setVisibility(View.GONE);
                adjustRecyclerHeight();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before selectSort because it assigns mRequestParams, whose sort field
        // is read here. This method starts no request directly.
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.layout_coupon_product_list);
        initViews();
        mEmptyView.resetAsFetching();
        mSortManager.selectSort(mRequestParams.sort);
    }

    // Header views, including mRecyclerView and mSortPanel, come from initHeaderViews, so that
    // call runs before the grid, adapter and sort manager are set up. mRequestParams is assigned
    // last, so the refresh, load-more and sort callbacks depend on none of them firing before
    // initViews returns.
    private void initViews() {
        mEmptyView.setVisibility(View.GONE);
        initHeaderViews(mCartPullToRefreshNestedScrollView.getRefreshableView());
        mCartPullToRefreshNestedScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new GridItemDecoration(DisplayUtils.dp2px(2), DisplayUtils.dp2px(2), 0, 0));
        mAdapter = new CouponProductListAdapter(this, null);
        mAdapter.bindRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager.setSpanSizeLookup(new GridHeaderSpanSizeLookup(mRecyclerView));
        mCartPullToRefreshNestedScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mRequestParams.page = 1;
                requestProducts();
            }
        });
        // Load-more keeps the current page, which handleProductList has already advanced past the
        // last page received.
        mAdapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mHasMore;
            }

            @Override
            public void onLoadMore() {
                requestProducts();
            }
        });
        initScrollListeners();
        mSortManager = new CartPromotionSortManager(mSortPanel, new CartPromotionSortManager.CartSortItemSelectListener() {
            @Override
            public void onSortSelected(String sortType) {
                // An empty sort type is ignored, and a changed one scrolls the grid back to the
                // top. Any non-empty choice, even the current sort, restarts from page 1 with the
                // loading dialog.
                if (TextUtils.isEmpty(sortType)) {
                    return;
                }
                if (!mRequestParams.sort.equals(sortType)) {
                    mRecyclerView.scrollTo(0, 0);
                }
                mRequestParams.sort = sortType;
                mRequestParams.page = 1;
                showLoadingDialog();
                requestProducts();
            }
        });
        mRequestParams = CouponProductListRequest.ProductListFilter.fromBundle(getIntent().getExtras());
    }

    // Gives the grid a fixed height: the screen minus the status bar, top bar, sort panel and,
    // when shown, the promotion line. For example, a 1920 px screen with a 60 px status bar at a
    // density of 3 gives 1920 − 60 − 132 − 120 − 96 = 1512 px with the promotion line visible, or
    // 1608 px without it.
    private void adjustRecyclerHeight() {
        int promotionTipHeight = 0;
        if (mPromotionDescView.getVisibility() == View.VISIBLE) {
            promotionTipHeight = DisplayUtils.dp2px(PROMOTION_TIP_HEIGHT_DP);
        }
        mRecyclerView.getLayoutParams().height = DisplayUtils.getScreenHeight(mContext)
                - DisplayUtils.getStatusBarHeight(this)
                - DisplayUtils.dp2px(TOP_BAR_HEIGHT_DP)
                - DisplayUtils.dp2px(SORT_PANEL_HEIGHT_DP)
                - promotionTipHeight;
    }

    private void initScrollListeners() {
        mBackTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the scroll first keeps a running fling from carrying the list away
                // again after the jump to position 0.
                mRecyclerView.stopScroll();
                mRecyclerView.scrollToPosition(0);
            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button shows once the first visible item is at position 10 or later;
                // position 12 shows it and position 4 hides it. Visibility is only changed when it
                // differs from the current state.
                if (mLayoutManager.findFirstVisibleItemPosition() >= 10) {
                    if (mBackTopBtn.getVisibility() != View.VISIBLE) {
                        mBackTopBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mBackTopBtn.getVisibility() == View.VISIBLE) {
                        mBackTopBtn.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initHeaderViews(ViewGroup parent) {
        // A null parent returns early and leaves the header fields, mRecyclerView among them,
        // null.
        if (parent == null) return;
        // Inflated against the parent only for its layout parameters, then added to the
        // pull-to-refresh container itself.
        View rootContainer = LayoutInflater.from(mContext).inflate(R.layout.layout_coupon_promotion_header_and_list, parent, false);
        mCartPullToRefreshNestedScrollView.addView(rootContainer);
        mPromotionInfoLayout = (LinearLayout) rootContainer.findViewById(R.id.view_oc_pop_info);
        mPromotionDescView = (TextView) rootContainer.findViewById(R.id.tv_promotion_desc);
        mCouponDenominationsView = (TextView) rootContainer.findViewById(R.id.tv_promotion_tip);
        mSortPanel = rootContainer.findViewById(R.id.sort_panel);
        mRecyclerView = (RecyclerView) rootContainer.findViewById(R.id.recycler_view);
    }

    private void requestProducts() {
        // Each load builds a fresh request from the current filter, so the page and sort at call
        // time decide what is fetched.
        CouponProductListRequest pdtListRequest = new CouponProductListRequest();
        pdtListRequest.applyFilter(mRequestParams).setRequestListener(mRequestListener);
        addRequestToQueue(pdtListRequest);
    }

}
