/*
 * Lists the user's orders that match a keyword passed in the intent, page by page, with
 * pull-to-refresh and automatic loading of further pages. Each loadData call sends one search
 * request. Its listener parses the response into cells, adds divider cells, accumulates them in
 * items and updates page, hasMore and isEmpty. onComplete then pushes items into the adapter and
 * sets the footer and empty view from those flags. The first load starts in onPostCreate, after
 * onCreate has built the views and the cell engine. The string "刷新" marks a refresh and "more"
 * marks a next page.
 */
package com.valsaro.minebex.order.activity;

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
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.corebusiness.R;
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
import com.valsaro.minebex.order.request.GetOrderListSearchResultRequest;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

@PageTag
@Router(value = {
        "bb/trade/order_search_result"
}, version = "5.6.02", bundleName = "Core", login = true)
public class OrderListSearchResultActivity extends BaseSwipeBackActivity {
	private static final int DEFAULT_PAGE = 1;

	@BindView(R.id.order_list_lv)
	AutoLoadMoreListView mAutoLoadMoreListView;
	@BindView(R.id.order_list_empty_view)
	EmptyView mEmptyView;

	protected ListView listView;
	protected View footerView;// listview底部刷新的view
	protected EmptyView emptyPlaceholder;
	private TextView footerTipView;
	private Unbinder unbinder;
	private String searchKey;
	// Next page to request; reset to DEFAULT_PAGE on refresh and advanced only when a page returns
	// cells.
	private int page = DEFAULT_PAGE;
	public boolean hasMore = true;

	private DelegateTradeAdapter adapter;

	private GetOrderListSearchResultRequest searchRequest;

	private HBHotPlugEngine serviceContainer;
	// All cells received since the last refresh; the adapter is handed this list after each
	// completed request.
	private List<ItemCell> items = new ArrayList<>();
	public boolean isEmpty = false;// 返回结果是否为：暂无订单

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		searchKey = getIntent().getStringExtra("search_key");
		// Without a keyword there is nothing to search, so the screen closes.
		if (TextUtils.isEmpty(searchKey)) {
			finish();
			return;
		}

		useToolBarHelper(false);
		setContentView(R.layout.business_orderlist_searchresult_layout);
		HBTopbar topbar = (HBTopbar) DisplayUtils.findView(this, R.id.top_bar);
		topbar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.OnClickListener() {

			@Override
			public void onTopbarClick(View v) {
				finish();
			}
		});
		unbinder = ButterKnife.bind(this, this);

		// handleSearchResult later fetches the parser and composer registered here back by their
		// service interfaces.
		serviceContainer = new HBHotPlugEngine.Builder().setDataParser(new OrderListParser())
				.setComposer(new CellDividerComposer()).setViewTypeIndexerInitiator(new OrderCellFactory()).build();

		OrderListAdapter orderListAdapter = new OrderListAdapter(this, serviceContainer);
		// The list shows the delegate adapter, which wraps the order adapter that updateViews
		// feeds.
		adapter = new DelegateTradeAdapter(this);
		adapter.setAdapter(orderListAdapter);

		emptyPlaceholder = new EmptyView(this);
		footerView = getLayoutInflater().inflate(R.layout.recommend_footer, null, false);
		footerTipView = (TextView) footerView.findViewById(R.id.tv_tip);
		listView = mAutoLoadMoreListView.getRefreshableView();
		// The list shows mEmptyView while its adapter is empty, so the fetching, failed and empty
		// states set elsewhere appear there.
		listView.setEmptyView(mEmptyView);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);

		mAutoLoadMoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData("刷新");
			}
		});
		mAutoLoadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
			@Override
			public boolean canLoadMore() {
				return hasMore;
			}

			@Override
			public void onLoadMore() {
				loadData("more");
			}
		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		loadData("刷新");
	}

	public void loadData(String type) {
		// A request still in flight wins, and the new refresh or load-more is dropped.
		if (searchRequest != null && !searchRequest.isFinished) {
			return;
		}
		if (type.equals("刷新")) {
			page = DEFAULT_PAGE;
			hasMore = true;
			mEmptyView.resetAsFetching();
		}

		// Captured before sending, so the listener knows whether this response is for the first
		// page even after page changes.
		final boolean clearExisting = page == DEFAULT_PAGE;
		searchRequest = new GetOrderListSearchResultRequest();
		searchRequest.setPage(page);
		searchRequest.setKeyword(searchKey);
		searchRequest.setRequestListener(new ApiRequestListener<OrderListModel>() {
			@Override
			public void onSuccess(OrderListModel model) {
				handleSearchResult(model);
			}

			@Override
			public void onComplete() {
				updateViews();
			}

			public void handleSearchResult(OrderListModel model) {
				List<ItemCell> cells = ((OrderListParser) serviceContainer.getService(IDataParser.class))
						.parseGroups(model, clearExisting).getCells();
				if (cells != null) {
					CellDividerComposer composer = (CellDividerComposer) serviceContainer.getService(IComposer.class);
					if (composer != null) {
						cells = composer.compose(cells);
					}
					// The first page replaces the accumulated cells; later pages append to them.
					if (clearExisting) {
						items.clear();
					}
					items.addAll(cells);
				}

				// Paging stops at the first page that yields no cells. For example, pages 1 and 2
				// with cells followed by an empty page 3 leave page at 3 and hasMore false.
				if (cells != null && !cells.isEmpty()) {
					page++;
				} else {
					hasMore = false;
				}

				// Only a first page with no cells counts as no results; an empty later page just
				// ends paging.
				if (clearExisting && (cells == null || cells.size() == 0)) {
					isEmpty = true;
				} else {
					isEmpty = false;
				}

				// type is the argument of the loadData call that created this listener, so the
				// matching refresh or load-more indicator is closed.
				if (type.equals("刷新")) {
					mAutoLoadMoreListView.onRefreshComplete();
				} else if (type.equals("more")) {
					mAutoLoadMoreListView.onLoadMoreCompleted();
				}
			}

			@Override
			public void onError(Exception e) {
				// A failed refresh shows the error state with a retry that refreshes again; a
				// failed later page only reports a load-more failure and keeps the rows already
				// shown.
				if (type.equals("刷新")) {
					mEmptyView.resetAsFailed(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadData("刷新");
						}
					});
					mAutoLoadMoreListView.onRefreshComplete();
				} else if (type.equals("more")) {
					mAutoLoadMoreListView.onLoadMoreFailed();
				}
			}
		});
		addRequestToQueue(searchRequest);
	}

	private void updateViews() {
		BaseAdapter baseAdapter = this.adapter.getAdapter();
		// Rows are updated only when the wrapped adapter is an OrderListAdapter.
		if (baseAdapter instanceof OrderListAdapter) {
			((OrderListAdapter) baseAdapter).setItems(items);
			adapter.notifyDataSetChanged();
		}
		// The footer tip is shown only once no further pages remain.
		if (hasMore) {
			footerTipView.setVisibility(View.GONE);
		} else {
			footerTipView.setVisibility(View.VISIBLE);
		}

		// The empty state offers a button that opens the main screen.
		if (isEmpty) {
			mEmptyView.resetAsEmpty(-3, -1,
					R.string.order_search_result_empty, R.string.go_to_home, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ActivityLauncher2.startActivity(OrderListSearchResultActivity.this, ActivityLauncher2.getMainIntent(OrderListSearchResultActivity.this));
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
