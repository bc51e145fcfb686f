/*
 * Shows paged order search results for the search_key in its intent, and finishes at once when no
 * key is given. loadSearchResults sends a GetOrderListSearchResultRequest. Its listener parses the
 * reply through the hot-plug engine into ItemCells collected in cells, and updates page,
 * canLoadMore and isEmptyResult. onComplete then calls showSearchResults, which pushes cells into
 * the OrderListAdapter inside the DelegateTradeAdapter and sets the footer and empty view.
 * Pull-to-refresh and auto load-more both call loadSearchResults: "刷新" restarts from page 1, and
 * "more" continues from page.
 */
package com.valsaro.minebex.beidian.orderlist.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.beidian.orderlist.request.GetOrderListSearchResultRequest;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.corebusiness.R2;
import com.valsaro.minebex.hbhotplugui.HBHotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.service.IComposer;
import com.valsaro.minebex.hbhotplugui.service.IDataParser;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.order.adapter.DelegateTradeAdapter;
import com.valsaro.minebex.order.adapter.OrderListAdapter;
import com.valsaro.minebex.order.hotpotui.assembly.CellDividerComposer;
import com.valsaro.minebex.order.hotpotui.assembly.OrderCellFactory;
import com.valsaro.minebex.order.hotpotui.assembly.OrderListParser;
import com.valsaro.minebex.order.model.OrderListModel;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 搜索结果界面
 */
@PageTag("订单搜索结果")
@Router(bundleName = "Core", login = true, value = {"bd/trade/order_search_result"}, version = "5.6.02")
public class BdOrderListSearchResultActivity extends BdBaseActivity {
    // Intent extra naming where the search started. It defaults to FROM_TYPE_MY_SHOP and is sent
    // as the request's fromType.
    public static final String EXTRA_FROM_TYPE = "from_type";
    public static final String FROM_TYPE_MY_SHOP = "my_shop";
    public static final String FROM_TYPE_MY_ORDER = "my_order";
    private static final int FIRST_PAGE = 1;
    private int page = FIRST_PAGE;
    // Read by the load-more helper. It becomes false once a page returns no cells and is reset
    // only by a refresh.
    public boolean canLoadMore = true;
    private String searchKey;
    public boolean isEmptyResult = false;

    private GetOrderListSearchResultRequest searchRequest;
    // Cells gathered across all loaded pages. They are cleared only when a first-page reply has
    // cells, and the whole list is handed to the adapter each time.
    private List<ItemCell> cells = new ArrayList<>();
    private DelegateTradeAdapter adapter;
    private HBHotPlugEngine hotpotService;

    @BindView(R2.id.order_list_lv)
    AutoLoadMoreListView mAutoLoadMoreListView;

    protected EmptyView localEmptyView;
    @BindView(R2.id.order_list_empty_view)
    EmptyView mEmptyView;
    protected ListView listView;
    protected View footerView;
    private TextView footerTip;
    private Unbinder unbinder;
    private String fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchKey = getIntent().getStringExtra("search_key");
        if (TextUtils.isEmpty(searchKey)) {
            finish();
            return;
        }
        fromType = getIntent().getStringExtra(EXTRA_FROM_TYPE);
        if (TextUtils.isEmpty(fromType)) {
            fromType = FROM_TYPE_MY_SHOP;
        }

        useToolBarHelper(false);
        setContentView(R.layout.business_bd_orderlist_searchresult_layout);
        HBTopbar topBar = (HBTopbar) DisplayUtils.findView(this, R.id.top_bar);
        topBar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.OnClickListener() {
            @Override
            public void onTopbarClick(View view) {
                BdOrderListSearchResultActivity.this.finish();
            }
        });
        unbinder = ButterKnife.bind(this, this);

        // The engine supplies the parser and composer used on each reply and the cell factory
        // behind the adapter's view types.
        hotpotService = new HBHotPlugEngine.Builder()
                .setDataParser(new OrderListParser())
                .setComposer(new CellDividerComposer())
                .setViewTypeIndexerInitiator(new OrderCellFactory())
                .build();
        OrderListAdapter orderAdapter = new OrderListAdapter(this, hotpotService);
        adapter = new DelegateTradeAdapter(this);
        adapter.setAdapter(orderAdapter);
        localEmptyView = new com.valsaro.minebex.views.EmptyView(this);
        footerView = getLayoutInflater().inflate(R.layout.recommend_footer, null, false);
        footerTip = (TextView) footerView.findViewById(R.id.tv_tip);
        listView = mAutoLoadMoreListView.getRefreshableView();
        // The list shows mEmptyView whenever the adapter has no rows. The footer holds the tip
        // shown once no more pages remain.
        listView.setEmptyView(mEmptyView);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        mAutoLoadMoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadSearchResults("刷新");
            }
        });
        mAutoLoadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return canLoadMore;
            }

            @Override
            public void onLoadMore() {
                loadSearchResults("more");
            }
        });
    }

    // The first load runs only after onCreate has set up the views and listeners.
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadSearchResults("刷新");
    }

    public void loadSearchResults(final String mode) {
        // Ignores the call while a search request is unfinished, so a refresh and a load-more
        // never overlap.
        if (searchRequest != null && !searchRequest.isFinished) {
            return;
        }
        // A refresh restarts from page 1, re-enables load-more and shows the fetching state.
        if (mode.equals("刷新")) {
            page = FIRST_PAGE;
            canLoadMore = true;
            mEmptyView.resetAsFetching();
        }
        // Captured before sending, so the callback knows whether its reply is for page 1, even
        // though page changes when the reply arrives.
        final boolean isFirstPage = (page == FIRST_PAGE);

        searchRequest = new GetOrderListSearchResultRequest();
        searchRequest.setPage(page);
        searchRequest.setKeyword(searchKey);
        searchRequest.setFromType(fromType);
        searchRequest.setRequestListener(new ApiRequestListener() {
            @Override
            public void onSuccess(Object result) {
                handleOrderListResult((OrderListModel) result);
            }

            @Override
            public void onComplete() {
                showSearchResults();
            }

            @Override
            public void onError(Exception e) {
                // A failed refresh shows a retry action on the empty view that runs a new refresh.
                // A failed load-more is reported to the list instead.
                if (mode.equals("刷新")) {
                    mEmptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadSearchResults("刷新");
                        }
                    });
                    mAutoLoadMoreListView.onRefreshComplete();
                } else if (mode.equals("more")) {
                    mAutoLoadMoreListView.onLoadMoreFailed();
                }
            }

            public void handleOrderListResult(OrderListModel result) {
                OrderListParser parser = (OrderListParser) hotpotService.getService(IDataParser.class);
                List<ItemCell> items = parser.parseGroups(result, isFirstPage).getCells();
                // A null cell list leaves the collected cells as they were.
                if (items != null) {
                    CellDividerComposer composer = (CellDividerComposer) hotpotService.getService(IComposer.class);
                    if (composer != null) {
                        items = composer.compose(items);
                    }
                    if (isFirstPage) {
                        cells.clear();
                    }
                    cells.addAll(items);
                }
                // Example: page 1 returns 8 cells, so page becomes 2 and load-more stays on. Page
                // 2 then returns none, so canLoadMore turns false and page stays 2.
                if (items == null || items.isEmpty()) {
                    canLoadMore = false;
                } else {
                    page++;
                }

                // Only an empty first page counts as an empty result. An empty later page just
                // ends paging.
                if (isFirstPage && (items == null || items.isEmpty())) {// 如果第一页就是空列表
                    isEmptyResult = true;
                } else {
                    isEmptyResult = false;
                }

                // Stops the list's refresh or load-more indicator, matching the mode of this
                // request.
                if (mode.equals("刷新")) {
                    mAutoLoadMoreListView.onRefreshComplete();
                } else if (mode.equals("more")) {
                    mAutoLoadMoreListView.onLoadMoreCompleted();
                }
            }
        });
        addRequestToQueue(searchRequest);
    }

    private void showSearchResults() {
        // Cells are pushed only when the wrapped adapter is an OrderListAdapter.
        BaseAdapter adapter = this.adapter.getAdapter();
        if (adapter instanceof OrderListAdapter) {
            ((OrderListAdapter) adapter).setItems(cells);
            this.adapter.notifyDataSetChanged();
        }
        // The footer tip is visible only after paging has ended.
        if (canLoadMore) {
            footerTip.setVisibility(View.GONE);
        } else {
            footerTip.setVisibility(View.VISIBLE);
        }
        // An empty first page turns the empty view into an empty-result message whose button opens
        // the main screen.
        if (isEmptyResult) {
            mEmptyView.resetAsEmpty(-3, -1, R.string.order_search_result_empty, R.string.go_to_home, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityLauncher2.startActivity(BdOrderListSearchResultActivity.this, ActivityLauncher2.getMainIntent(BdOrderListSearchResultActivity.this));
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
