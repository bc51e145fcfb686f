/*
 * Shows a paged two-column grid of products for one promotion, requested with the promotion id,
 * sort key and page number. Pull-to-refresh, a sort choice and the empty-view retry set nextPage
 * to 1 and call loadFirstPage, whose response goes to refreshListener and replaces the rows. The
 * adapter's load-more hook calls loadNextPage, whose response goes to loadMoreListener and appends
 * rows. Both loaders share promotionListRequest, so starting one finishes any unfinished request
 * first. After an add-to-cart, pendingHeaderRefresh makes the next response update only the tip
 * and the footer prices. When from_source is 2, the footer and tip are hidden and left out of the
 * list height.
 */
package com.valsaro.minebex.cart.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.common.analyse.AnalyseTracker;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.event.CartRefreshEvent;
import com.valsaro.minebex.cart.adapter.CartPromotionSaleAdapter;
import com.valsaro.minebex.cart.listener.AddCartSuccessListener;
import com.valsaro.minebex.cart.model.CartPromotionPdtList;
import com.valsaro.minebex.cart.model.CartPromotionPdtModel;
import com.valsaro.minebex.cart.model.CartPromotionTipModel;
import com.valsaro.minebex.cart.request.GetCartPromotionListRequest;
import com.valsaro.minebex.cart.view.CartCountDownText;
import com.valsaro.minebex.cart.view.CartPullToRefreshNestedScrollView;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.corebusiness.R2;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.recyclerview.GridHeaderSpanSizeLookup;
import com.valsaro.minebex.recyclerview.GridItemDecoration;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdLoginState;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Router(bundleName = "Core", value = {"bd/trade/gather_order"}, login = true)
@PageTag(value = "满减活动页", id = true)
public class BdCartPromotionSaleActivity extends BdBaseActivity implements AddCartSuccessListener {

    // Heights in dp of the fixed views around the list. updateListHeight converts each to pixels
    // and subtracts it from the screen height, skipping the footer and tip when they are hidden.
    private static final float TOPBAR_HEIGHT_DP = 44f;
    private static final float SORT_PANEL_HEIGHT_DP = 40f;
    private static final float TIP_HEIGHT_DP = 32f;
    private static final float FOOTER_HEIGHT_DP = 48f;

    @BindView(R2.id.top_bar)
    HBTopbar mTopBar;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.ptr_scroll_view)
    CartPullToRefreshNestedScrollView mPtrScrollView;
    @BindView(R2.id.container_footer)
    View mContainerFooter;
    @BindView(R2.id.tv_total_price)
    TextView mTvTotalPrice;
    @BindView(R2.id.tv_total_price_off)
    TextView mTvTotalPriceOff;
    @BindView(R2.id.tv_go_to_cart)
    TextView mTvGoToCart;
    @BindView(R2.id.fl_back_to_top)
    View mBackTopBtn;

    // Parsed from the "promotion_detail_id" extra. It stays 0 when the extra is missing or not a
    // number, because readIntentExtras catches the parse exception.
    private int promotionDetailId;
    private String title;
    private String pageTrackData;
    private long countDownEnd;
    // Two columns. It is also read by reportExposure and the back-to-top scroll listener to find
    // the visible positions.
    private GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
    // The page the next request asks for. It is set to the response's page plus one after each
    // non-empty page, and reset to 1 before every full first-page load.
    private int nextPage = 1;
    private int currentPage = 1;
    // Read by the adapter's canLoadMore, so load-more stops once a response reports no more pages.
    private boolean hasMore = true;
    private final ArrayList<CartPromotionPdtModel> promotionItems = new ArrayList<>();
    // Set after adding to cart: the next response only refreshes the tip and the prices
    private boolean pendingHeaderRefresh = false;
    // The single request in flight, shared by loadFirstPage and loadNextPage so that a new request
    // can end an unfinished one.
    private GetCartPromotionListRequest promotionListRequest;

    private ScrollView scrollView;
    private RecyclerView recyclerView;
    private CartPromotionSaleAdapter adapter;
    private CartPromotionSortManager sortManager;

    private View popInfoView;
    private TextView promotionTipText;
    private TextView promotionDescText;
    private View sortPanel;
    private CartCountDownText countDownText;

    // Starting sort key, selected in the sort panel by onCreate. onSortSelected replaces it, and
    // every request sends it.
    private String sortType = "hot";
    // Defaults to 1 and is replaced by the "from_source" extra when that parses. The value 2
    // switches on cart source mode.
    private int fromSource = 1;

    // Handles responses to loadFirstPage. onComplete stops the pull-to-refresh indicator and hides
    // the loading dialog.
    private ApiRequestListener refreshListener = new ApiRequestListener<CartPromotionPdtList>() {
        @Override
        public void onSuccess(CartPromotionPdtList result) {
            onFirstPageLoaded(result);
        }

        @Override
        public void onComplete() {
            mPtrScrollView.onRefreshComplete();
            dismissLoadingDialog();
        }

        // A null result leaves the list, header and paging state unchanged.
        public void onFirstPageLoaded(CartPromotionPdtList result) {
            if (result == null) {
                return;
            }

            // The login type and track data are taken from every non-null response, including
            // header-only ones. pageTrackData is later attached to exposure reports.
            BdLoginState.setLoginType(result.userLoginType);
            pageTrackData = result.mPageTrackData;

            // Header-only path after an add-to-cart. It clears the flag and returns before
            // touching the rows, paging or countdown, so the list keeps its scroll content.
            if (pendingHeaderRefresh) {
                pendingHeaderRefresh = false;
                updateTipView(result.mCartPromotionTipModel);
                updateFooterPrice(result.mTotalPrice, result.mTotalPriceOff);
                return;
            }

            // A page-1 response clears the old rows, so a refresh or sort change replaces the list
            // instead of growing it. For example, page 1 with 20 items leaves 20 rows and nextPage
            // 2.
            if (result.mPage == 1) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
            // An empty or null list adds nothing and leaves currentPage and nextPage as they were.
            if (result.getList() != null && !result.getList().isEmpty()) {
                adapter.getData().addAll(result.getList());
                currentPage = result.mPage;
                nextPage = result.mPage;
                nextPage++;
                adapter.notifyDataSetChanged();
            }
            hasMore = result.mHasMore;

            // The empty state with a retry button appears only when page 1 came back and no rows
            // remain.
            if (result.mPage == 1 && adapter.getData().isEmpty()) {
                mEmptyView.resetAsEmpty(R.drawable.img_common_empty, "亲爱的，找不到想要的结果", null, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry restarts paging from page 1 and shows the fetching state while
                        // it loads.
                        nextPage = 1;
                        mEmptyView.resetAsFetching();
                        loadFirstPage();
                    }
                });
            } else {
                mEmptyView.setVisibility(View.GONE);
                updateTipView(result.mCartPromotionTipModel);
                updateFooterPrice(result.mTotalPrice, result.mTotalPriceOff);
                updateListHeight(result);

                // countDownEnd is remembered so that onPause and onResume stop or resume the
                // countdown only when one was started. A non-positive end collapses the countdown
                // footer to a height of 1 pixel.
                countDownEnd = result.mGmtCountDownEnd;
                if (result.mGmtCountDownEnd > 0) {
                    countDownText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    countDownText.startCountdown(result.mGmtCountDownEnd);
                } else {
                    countDownText.getLayoutParams().height = 1;
                }
            }
        }

        // Clearing the flag on failure keeps a later normal load from being treated as
        // header-only. Existing rows stay visible. The failed view with a retry button appears
        // only when there is nothing to show.
        @Override
        public void onError(Exception e) {
            handleException(e);
            pendingHeaderRefresh = false;
            if (adapter.getData().isEmpty()) {
                mEmptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nextPage = 1;
                        loadFirstPage();
                    }
                });
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    };

    // Handles responses to loadNextPage. onComplete tells the adapter the load-more attempt ended
    // and hides the loading dialog.
    private ApiRequestListener loadMoreListener = new ApiRequestListener<CartPromotionPdtList>() {
        @Override
        public void onSuccess(CartPromotionPdtList result) {
            onNextPageLoaded(result);
        }

        @Override
        public void onComplete() {
            adapter.onLoadMoreCompleted();
            dismissLoadingDialog();
        }

        // Rows are always appended here, whatever page number comes back. For example, page 3 with
        // items leaves nextPage at 4.
        public void onNextPageLoaded(CartPromotionPdtList result) {
            if (result == null) {
                return;
            }

            BdLoginState.setLoginType(result.userLoginType);
            pageTrackData = result.mPageTrackData;

            // Same header-only shortcut as the first-page path, taken if the flag is set when a
            // next-page response arrives.
            if (pendingHeaderRefresh) {
                pendingHeaderRefresh = false;
                updateTipView(result.mCartPromotionTipModel);
                updateFooterPrice(result.mTotalPrice, result.mTotalPriceOff);
                return;
            }

            if (result.getList() != null && !result.getList().isEmpty()) {
                adapter.getData().addAll(result.getList());
                currentPage = result.mPage;
                nextPage = result.mPage;
                nextPage++;
                adapter.notifyDataSetChanged();
            }
            hasMore = result.mHasMore;
            // Unlike the first-page path, the tip, prices, list height and countdown are refreshed
            // even when the page added no rows.
            updateTipView(result.mCartPromotionTipModel);
            updateFooterPrice(result.mTotalPrice, result.mTotalPriceOff);
            updateListHeight(result);

            countDownEnd = result.mGmtCountDownEnd;
            if (result.mGmtCountDownEnd > 0) {
                countDownText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                countDownText.startCountdown(result.mGmtCountDownEnd);
            } else {
                countDownText.getLayoutParams().height = 1;
            }
        }

        // Marks load-more as failed in the adapter. The rows and nextPage are kept.
        @Override
        public void onError(Exception e) {
            handleException(e);
            adapter.onLoadMoreFailed();
        }
    };

    // The countdown is added as an adapter footer. It must run after the adapter exists and before
    // setAdapter, and reportExposure subtracts this footer from the visible range.
    private void initCountDownText() {
        countDownText = new CartCountDownText(this);
        countDownText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.addFooterView(countDownText);
    }

    // The list fills the screen below the status bar, top bar, sort panel, tip and footer
    private void updateListHeight(CartPromotionPdtList result) {
        // Example with a 2000px screen, a 60px status bar and dp2px scaling by 3: 2000 - 60 - 132
        // - 120 - 144 - 96 = 1448 with footer and tip shown. Without a tip it is 1544, and in cart
        // source mode it is 1688.
        recyclerView.getLayoutParams().height = DisplayUtils.getScreenHeight(mContext) - DisplayUtils.getStatusBarHeight(this)
                - DisplayUtils.dp2px(TOPBAR_HEIGHT_DP)
                - DisplayUtils.dp2px(SORT_PANEL_HEIGHT_DP)
                - (isCartSourceMode() ? 0 : DisplayUtils.dp2px(FOOTER_HEIGHT_DP))
                - ((isCartSourceMode() || !hasPromotionTip(result)) ? 0 : DisplayUtils.dp2px(TIP_HEIGHT_DP));
    }

    // In cart source mode the footer and tip stay hidden, and the list height leaves no room for
    // them.
    private boolean isCartSourceMode() {
        return fromSource == 2;
    }

    // The tip counts as present when the model exists and either its label or its description is
    // non-empty. This is the same test updateTipView uses, so height and visibility agree.
    private boolean hasPromotionTip(CartPromotionPdtList result) {
        return result != null && result.mCartPromotionTipModel != null
                && (!TextUtils.isEmpty(result.mCartPromotionTipModel.mLabelText)
                || !TextUtils.isEmpty(result.mCartPromotionTipModel.mDesc));
    }

    private void updateTipView(CartPromotionTipModel cartPromotionTipModel) {
        if (isCartSourceMode()) {
            popInfoView.setVisibility(View.GONE);
            return;
        }
        if (cartPromotionTipModel != null
                && (!TextUtils.isEmpty(cartPromotionTipModel.mLabelText) || !TextUtils.isEmpty(cartPromotionTipModel.mDesc))) {
            popInfoView.setVisibility(View.VISIBLE);
            promotionTipText.setText(cartPromotionTipModel.mLabelText);
            promotionDescText.setText(cartPromotionTipModel.mDesc);
        } else {
            popInfoView.setVisibility(View.GONE);
        }
    }

    // The price strings are shown exactly as the server sent them.
    private void updateFooterPrice(String totalPrice, String totalPriceOff) {
        if (isCartSourceMode()) {
            mContainerFooter.setVisibility(View.GONE);
        } else {
            mContainerFooter.setVisibility(View.VISIBLE);
            mTvTotalPrice.setText(totalPrice);
            mTvTotalPriceOff.setText(totalPriceOff);
        }
    }

    // readIntentExtras runs before initViews because the title, the adapter's sale type and the
    // initial footer and tip visibility depend on the extras. selectSortKey needs the sortManager
    // that initViews creates, and onCreate starts no request itself.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_cart_promotion_list);
        readIntentExtras();
        initViews();
        mEmptyView.resetAsFetching();
        sortManager.selectSortKey(sortType);
    }

    // The countdown is stopped only when the last response started one. The visible items are
    // reported as exposed each time the page pauses.
    @Override
    protected void onPause() {
        super.onPause();
        if (countDownText != null && countDownEnd > 0) {
            countDownText.stopCountdown();
        }
        reportExposure();
    }

    // Reports the visible product ids, minus the countdown footer, capped at the data size. Each
    // id is followed by "," or by "|" plus its track data and ",". For example, ids 11 (no track
    // data) and 12 (track "t") give "11,12|t,". A second report lists only items with a cart flag
    // and is skipped when there are none.
    private void reportExposure() {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (adapter.hasFooter()) {
            lastItem--;
        }
        int total = adapter.getData().size();
        StringBuilder idBuilder = new StringBuilder();
        StringBuilder labelIdBuilder = new StringBuilder();
        for (int i = firstItem; i <= lastItem && i < total; ++i) {
            CartPromotionPdtModel item = adapter.getItem(i);
            idBuilder.append(item.mIId).append(TextUtils.isEmpty(item.mItemTrackData) ? "," : "|" + item.mItemTrackData + ",");
            if (!TextUtils.isEmpty(item.mCartFlag)) {
                labelIdBuilder.append(item.mIId).append(TextUtils.isEmpty(item.mItemTrackData) ? "," : "|" + item.mItemTrackData + ",");
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.putAll(AnalyseManager.getInstance().getCurrentPageInfo().toMap());
        params.put("e_name", "APP凑单页>曝光");
        PageToStringHelpClass helper = buildExposureHelper(idBuilder);
        List<PageToStringHelpClass> list = new ArrayList<>();
        list.add(helper);
        params.put("list", list);
        AnalyseTracker.getInstance().track("list_show", params);
        if (TextUtils.isEmpty(labelIdBuilder.toString())) {
            return;
        }
        Map<String, Object> labelParams = new HashMap<>();
        labelParams.putAll(AnalyseManager.getInstance().getCurrentPageInfo().toMap());
        labelParams.put("e_name", "APP购物车_凑单页_已加购标签曝光");
        PageToStringHelpClass labelHelper = buildExposureHelper(labelIdBuilder);
        List<PageToStringHelpClass> labelList = new ArrayList<>();
        labelList.add(labelHelper);
        labelParams.put("list", labelList);
        AnalyseTracker.getInstance().track("list_show", labelParams);
    }

    // A null builder gives null. track_data is set only when the last response carried non-empty
    // page track data.
    private PageToStringHelpClass buildExposureHelper(StringBuilder builder) {
        if (builder == null) { return null; }
        PageToStringHelpClass result = new PageToStringHelpClass();
        result.ids = builder.toString();
        if (!TextUtils.isEmpty(pageTrackData)) {
            result.track_data = pageTrackData;
        }
        return result;
    }

    // Mirrors onPause: the countdown resumes only when a positive end time was received.
    @Override
    protected void onResume() {
        super.onResume();
        if (countDownText != null && countDownEnd > 0) {
            countDownText.resumeCountdown();
        }
    }

    // Adds the source value to the page's extra analytics info.
    @Override
    public HashMap<String, Object> getExtMapInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("from_source", fromSource);
        return map;
    }

    // A missing or non-numeric extra leaves the field at its previous value, since each parse is
    // wrapped separately. title may be null.
    private void readIntentExtras() {
        String promotionTypeId = getIntent().getStringExtra("promotion_detail_id");
        try {
            promotionDetailId = Integer.valueOf(promotionTypeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        title = getIntent().getStringExtra("title");

        try {
            fromSource = Integer.valueOf(getIntent().getStringExtra("from_source"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Inflates the header-and-list layout into the pull-to-refresh view. The container serves only
    // as the layout parent for inflation. A null container skips this step and leaves the header
    // fields and recyclerView unset.
    private void initHeaderView(ViewGroup container) {
        if (container == null) { return; }
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_cart_promotion_header_and_list, container, false);
        mPtrScrollView.addView(headerView);
        popInfoView = headerView.findViewById(R.id.view_oc_pop_info);
        promotionTipText = (TextView) headerView.findViewById(R.id.tv_promotion_tip);
        promotionDescText = (TextView) headerView.findViewById(R.id.tv_promotion_desc);
        sortPanel = headerView.findViewById(R.id.sort_panel);
        recyclerView = (RecyclerView) headerView.findViewById(R.id.recycler_view);
    }

    // The order matters here. The header must be inflated before recyclerView is used, the
    // countdown footer must exist before setAdapter, and sortPanel and popInfoView must be found
    // before the sort manager and the visibility block use them.
    private void initViews() {
        updateTitle();
        scrollView = mPtrScrollView.getRefreshableView();
        mPtrScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        initHeaderView(scrollView);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridHeaderSpanSizeLookup(recyclerView));
        recyclerView.addItemDecoration(new GridItemDecoration(DisplayUtils.dp2px(2), DisplayUtils.dp2px(2), 0, 0));
        adapter = new CartPromotionSaleAdapter(this, promotionItems);
        adapter.setSaleType(fromSource);
        adapter.bindRecyclerView(recyclerView);
        initCountDownText();
        recyclerView.setAdapter(adapter);

        // A pull clears any pending header-only flag, so the refresh reloads the whole list from
        // page 1.
        mPtrScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                nextPage = 1;
                pendingHeaderRefresh = false;
                loadFirstPage();
            }
        });
        adapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() { return hasMore; }

            @Override
            public void onLoadMore() { loadNextPage(); }
        });
        // Logs the click with this page's route, then opens the cart page through the router.
        mTvGoToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map map = new HashMap();
                map.put("router", "bd/trade/gather_order");
                EventTracker.getInstance().trackClick("支付订单", map);
                HBRouter.open(BdCartPromotionSaleActivity.this, "shopapp://bb/trade/cart");
            }
        });

        // Scrolls to the top only when the key actually changed. Each selection, even a repeated
        // key, resets paging and reloads page 1 behind a loading dialog.
        sortManager = new CartPromotionSortManager(sortPanel, new CartPromotionSortManager.CartSortItemSelectListener() {
            @Override
            public void onSortSelected(String sort) {
                if (TextUtils.isEmpty(sort)) { return; }
                if (!sortType.equals(sort)) { recyclerView.scrollTo(0, 0); }
                sortType = sort;
                nextPage = 1;
                pendingHeaderRefresh = false;
                showLoadingDialog();
                loadFirstPage();
            }
        });

        // Initial visibility by mode. Later responses set it again through updateTipView and
        // updateFooterPrice.
        if (isCartSourceMode()) {
            mContainerFooter.setVisibility(View.GONE);
            popInfoView.setVisibility(View.GONE);
        } else {
            mContainerFooter.setVisibility(View.VISIBLE);
            popInfoView.setVisibility(View.VISIBLE);
        }

        initBackToTop();
    }

    // The button appears once the first visible position reaches 10 and hides below that. The
    // current visibility is checked so it is set only on a change.
    private void initBackToTop() {
        mBackTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.stopScroll();
                recyclerView.scrollToPosition(0);
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItem >= 10) {
                    if (mBackTopBtn.getVisibility() != View.VISIBLE) {
                        mBackTopBtn.setVisibility(View.VISIBLE);
                    }
                } else if (mBackTopBtn.getVisibility() == View.VISIBLE) {
                    mBackTopBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    private void updateTitle() {
        mTopBar.setTitle(title);
    }

    // Ends any unfinished request before creating a new one. It asks for nextPage, so callers set
    // it to 1 first, except reloadWithHeader, whose response updates only the header.
    private void loadFirstPage() {
        if (promotionListRequest != null && !promotionListRequest.isFinish()) {
            promotionListRequest.finish();
        }
        promotionListRequest = new GetCartPromotionListRequest();
        promotionListRequest.setSort(sortType).setPromotionDetailId(promotionDetailId)
                .setPage(nextPage).setRequestListener(refreshListener);
        addRequestToQueue(promotionListRequest);
    }

    // Same as loadFirstPage, except the response goes to loadMoreListener and is appended.
    private void loadNextPage() {
        if (promotionListRequest != null && !promotionListRequest.isFinish()) {
            promotionListRequest.finish();
        }
        promotionListRequest = new GetCartPromotionListRequest();
        promotionListRequest.setSort(sortType).setPromotionDetailId(promotionDetailId)
                .setPage(nextPage).setRequestListener(loadMoreListener);
        addRequestToQueue(promotionListRequest);
    }

    // The flag must be set before the request starts so that its response takes the header-only
    // path and leaves the rows alone.
    private void reloadWithHeader() {
        pendingHeaderRefresh = true;
        showLoadingDialog();
        loadFirstPage();
    }

    // Refreshes the tip and prices here and posts a cart-changed event on the default EventBus for
    // other subscribers.
    @Override
    public void onAddCartSuccess() {
        reloadWithHeader();
        EventBus.getDefault().post(new CartRefreshEvent(CartRefreshEvent.TYPE_CART_CHANGED));
    }

}
