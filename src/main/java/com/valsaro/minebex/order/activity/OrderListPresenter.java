/*
 * Drives a paged order list for one order status and, when the first page comes back with no
 * orders, switches to paging a recommendation feed instead. Callers start with loadOrders for a
 * refresh and call loadMore as the user scrolls. Each request gets its own listener object, which
 * updates the shared page, hasMore and isEmpty fields and reports progress to the ICallbackView. A
 * new order request is dropped while the previous one is unfinished, and the same holds for
 * recommend requests. Cell parsing and divider composition come from services held by the
 * HBHotPlugEngine.
 */
package com.valsaro.minebex.order.activity;

import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.hbhotplugui.HBHotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.service.IComposer;
import com.valsaro.minebex.hbhotplugui.service.IDataParser;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.order.hotpotui.assembly.CellDividerComposer;
import com.valsaro.minebex.order.hotpotui.assembly.OrderListParser;
import com.valsaro.minebex.order.model.OrderListModel;
import com.valsaro.minebex.order.request.GetOrderListRequest;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.beishop.mine.home.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;

import java.util.List;

@Deprecated
public class OrderListPresenter {
	public static final int TYPE_REFRESH = 1;
	public static final int TYPE_LOAD_MORE = 2;
	public static final int TYPE_RECOMMEND = 3;
	private static final int INITIAL_PAGE = 1;

	private GetOrderListRequest orderListRequest;
	private GetRecommendRequest recommendRequest;
	/**
	 * Next page to ask for: 1 for the first order page, 0 while the first recommendation page is
	 * pending, and otherwise one past the last page received.
	 */
	private int page = 1;
	public boolean hasMore = true;
	/**
	 * Set when the first order page returns no cells; it switches both loadMore and onComplete
	 * over to the recommendation feed.
	 */
	public boolean isEmpty = false;
	private int orderStatus;
	private ICallbackView callbackView;// 回调View
	private final HBHotPlugEngine serviceContainer;

	public OrderListPresenter(ICallbackView callbackView, int orderStatus, HBHotPlugEngine serviceContainer) {
		this.callbackView = callbackView;
		this.orderStatus = orderStatus;
		this.serviceContainer = serviceContainer;
	}

	public void setCallbackView(ICallbackView callbackView) {
		this.callbackView = callbackView;
	}

	/**
	 * Both refresh and load-more types restart at page 1 and report the start; any other type,
	 * such as the TYPE_RECOMMEND used by loadMore, keeps the current page and reports no start.
	 */
	public void loadOrders(int reqType) {
		if (orderListRequest != null && !orderListRequest.isFinished) {
			return;
		}

		OrderListListener listener = new OrderListListener(reqType);
		if (reqType == TYPE_REFRESH || reqType == TYPE_LOAD_MORE) {
			resetPage();
			listener.notifyStart();
		}

		orderListRequest = new GetOrderListRequest();
		orderListRequest.setPage(page);
		orderListRequest.filterByTab(orderStatus);
		orderListRequest.setRequestListener(listener);
		ApiBlockChecker.sendRequest(orderListRequest);
	}

	private void resetPage() {
		page = INITIAL_PAGE;
		hasMore = true;
	}

	private void resetPaging() {
		// Page 0 marks the first recommendation page, which handleRecommend uses to decide that
		// the existing body is replaced.
		page = (INITIAL_PAGE - 1);
		hasMore = true;
	}

	public boolean isFirstPage() {
		return page == INITIAL_PAGE;
	}

	// 上拉加载更多时调用
	public void loadMore() {
		if (isEmpty) {
			loadRecommend();
		} else {
			loadOrders(TYPE_RECOMMEND);
		}
	}

	private void loadRecommend() {
		if (recommendRequest != null && !recommendRequest.isFinish())
			return;
		recommendRequest = GetRecommendRequest.forOrderStatus(orderStatus);
		recommendRequest.setApiMethod(MinebexConfig.pintuanRecomApi);
		recommendRequest.setPage(page);
		recommendRequest.setRequestListener(new RecommendListener(TYPE_RECOMMEND));
		ApiBlockChecker.sendRequest(recommendRequest);
	}

	public interface ICallbackView {
		void onReqStart(int reqType);

		void onReqSuccess(int reqType);

		void onReqError(int reqType);

		void onReqComplete();

		// 是否有更多
		void checkLoadMore(boolean hasMore);

		void forceLoadMore();

		void removeEmptyViewHeader();

		// 返回结果中没有商品，把为您推荐加上
		void addEmptyViewHeader();

		void updateBody(List<ItemCell> cells, boolean clearExisting);

		void updateBody(RecommendData data, boolean b);
	}

	private class OrderListListener implements ApiRequestListener<OrderListModel> {
		int requestType;

		public OrderListListener(int reqType) {
			requestType = reqType;
		}

		public void notifyStart() {
			if (callbackView != null)
				callbackView.onReqStart(requestType);
		}

		@Override
		public void onComplete() {
			if (callbackView != null)
				callbackView.onReqComplete();
			if (callbackView != null) {
				callbackView.removeEmptyViewHeader();
			}
			// isEmpty was last set by handleOrderList or cleared by onError; when it is set, the
			// empty header goes back on and the recommendation feed starts again from page 0.
			if (isEmpty) {
				if (callbackView != null) {
					callbackView.addEmptyViewHeader();
				}
				resetPaging();
				loadRecommend();
			}
		}

		@Override
		public void onSuccess(OrderListModel model) {
			handleOrderList(model);
		}

		public void handleOrderList(OrderListModel model) {
			List<ItemCell> cells =
					((OrderListParser) serviceContainer.getService(IDataParser.class)).parseGroups(model, isFirstPage())
							.getCells();
			if (cells != null) {
				CellDividerComposer composer = (CellDividerComposer) serviceContainer.getService(IComposer.class);
				if (composer != null) {
					cells = composer.compose(cells);
				}
				// The clear flag is read before page is advanced below, so only the response to
				// page 1 replaces the body.
				if (callbackView != null)
					callbackView.updateBody(cells, page == INITIAL_PAGE);
			}

			// An mHasMore of exactly 1 or 0 decides paging; any other value falls back to whether
			// this page produced cells.
			if (model.mHasMore == 1) {
				page++;
			} else if (model.mHasMore == 0) {
				hasMore = false;
			} else if (cells != null && !cells.isEmpty()) {
				page++;
			} else {
				hasMore = false;
			}

			// Checked after the advance above. Page 1 with cells becomes page 2, so only an empty
			// first page with no further pages counts as empty. A first page with mHasMore 1 and
			// no cells moves to page 2, is not empty, and triggers forceLoadMore below.
			if (page == INITIAL_PAGE && (cells == null || cells.size() == 0)) {
				isEmpty = true;
			} else {
				isEmpty = false;
			}

			if (callbackView != null)
				callbackView.checkLoadMore(hasMore);
			if (hasMore && (cells == null || cells.size() == 0) && callbackView != null) {
				callbackView.forceLoadMore();
			}

			if (callbackView != null)
				callbackView.onReqSuccess(requestType);
		}

		@Override
		public void onError(Exception e) {
			// A failure never counts as empty, so onComplete does not switch to recommendations.
			isEmpty = false;
			if (callbackView != null)
				callbackView.onReqError(requestType);
		}
	}

	private class RecommendListener implements ApiRequestListener<RecommendResult> {
		int requestType;

		public RecommendListener(int type) {
			this.requestType = type;
		}

		@Override
		public void onSuccess(RecommendResult result) {
			handleRecommend(result);
		}

		public void handleRecommend(RecommendResult result) {
			// A response without a recommendation list is handled as a failed request.
			if (result.mRecList == null) {
				onError(new IllegalArgumentException("服务器下发非约定数据"));
				return;
			}
			RecommendData data = new RecommendData();
			data.setResult(result);
			if (callbackView != null) {
				callbackView.updateBody(data, page == 0);
			}
			hasMore = result.hasMore;
			// Advances from the page that was actually requested rather than from the field, so
			// the first recommendation page 0 leads to page 1.
			page = recommendRequest.page + 1;

			if (callbackView != null)
				callbackView.onReqSuccess(requestType);
		}

		@Override
		public void onError(Exception e) {
			hasMore = false;
			// Rolls page back to the page that failed, so the next loadMore asks for it again.
			page = recommendRequest.page;

			if (callbackView != null)
				callbackView.onReqError(requestType);
		}

		@Override
		public void onComplete() {
			if (callbackView != null)
				callbackView.onReqComplete();
		}
	}

}
