/*
 * Drives a paged order list for one shop and status. loadOrderList sends a GetBdOrderListRequest,
 * and OrderListListener parses the reply through the hot-plug engine's parser and composer into
 * ItemCells, which it pushes to the ICallbackView. The paging state (currentPage, hasMore) and the
 * flags isEmptyResult and shouldLoadRecommend are shared by the presenter and both listeners,
 * which run as request callbacks. When a "platform" order list runs out, or comes back empty on
 * its first page, onComplete switches to recommendation paging from page 0. loadNextPage then
 * pages through GetRecommendRequest via RecommendListener instead of orders.
 */
package com.valsaro.minebex.beidian.orderlist.activity;

import com.valsaro.minebex.beidian.orderlist.request.GetBdOrderListRequest;
import com.valsaro.minebex.hbhotplugui.HBHotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.service.IComposer;
import com.valsaro.minebex.hbhotplugui.service.IDataParser;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.order.hotpotui.assembly.CellDividerComposer;
import com.valsaro.minebex.order.hotpotui.assembly.OrderListParser;
import com.valsaro.minebex.order.model.OrderListModel;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.beishop.mine.home.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;
import com.valsaro.minebex.utils.HandlerExceptionUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Description: 订单列表，业务逻辑类
 */
public class BdOrderListPresenter {
    /**
     * Request types are handed to the listeners and echoed back to the view. Only REFRESH and
     * LOAD_MORE reset paging and fire onReqStart; RECOMMEND continues from the current page.
     */
    public final static int TYPE_REFRESH = 1;
    public final static int TYPE_LOAD_MORE = 2;
    public final static int TYPE_RECOMMEND = 3;

    /**
     * Order pages count from 1. Recommendation paging starts from 0 instead, see
     * resetPagingForRecommend.
     */
    private static final int FIRST_PAGE = 1;

    private ICallbackView callbackView;

    private int currentPage = FIRST_PAGE;
    private GetBdOrderListRequest orderListRequest;
    /**
     * Cleared when the server reports no further pages, when a page type cannot be decided and
     * returns no cells, or when a recommendation request fails.
     */
    public boolean hasMore = true;
    private GetRecommendRequest recommendRequest;
    private String orderSource;
    private int orderStatus;
    /**
     * Like subjectMeaning, emptySubTitle and waitIncomeTitlebar, this is copied from a response
     * only when that response is for the first page, so later pages keep the first page's values.
     */
    public OrderListModel.OrderHelpModel help;
    public OrderListModel.OrderWaitIncomeTitleModel waitIncomeTitlebar;
    public String subjectMeaning;
    private String userToken;
    private int shopId;
    private final HBHotPlugEngine hotPlugEngine;
    public String emptySubTitle;
    public boolean isEmptyResult = false;
    /**
     * Set when a "platform" list ends or its first page is empty. It makes onComplete start
     * recommendations and makes loadNextPage page through them. It is cleared whenever a load
     * starts from the first page.
     */
    public boolean shouldLoadRecommend = false;

    public BdOrderListPresenter(ICallbackView callbackView, String userToken, String orderSource, int shopId, int orderStatus, HBHotPlugEngine hotPlugEngine) {
        this.callbackView = callbackView;
        this.shopId = shopId;
        this.userToken = userToken;
        this.orderSource = orderSource;
        this.hotPlugEngine = hotPlugEngine;
        this.orderStatus = orderStatus;
    }

    public void setCallbackView(ICallbackView view) {
        callbackView = view;
    }

    /**
     * Keeps the orderSource currently held by the presenter.
     */
    public void loadOrderList(int requestType, int orderStatus, String indicatorType) {
        loadOrderList(requestType, orderStatus, indicatorType, orderSource);
    }

    public void loadOrderList(int requestType, int orderStatus, String indicatorType, String orderSource) {
        // Ignores the call while the previous order request is still running, so at most one order
        // request is in flight.
        if (orderListRequest != null && !orderListRequest.isFinished) {
            return;
        }
        this.orderSource = orderSource;
        OrderListListener listener = new OrderListListener(requestType);

        // 刷新列表与加载更多，才会走onStart
        if (requestType == TYPE_REFRESH || requestType == TYPE_LOAD_MORE) {
            // Both request types restart from page 1 before the view is told a request began.
            resetPaging();
            listener.notifyRequestStart();
        }

        // A load from page 1 drops any recommend mode left from the previous round, so a refreshed
        // list shows orders again.
        if (currentPage == FIRST_PAGE) {
            shouldLoadRecommend = false;
        }

        this.orderStatus = orderStatus;
        orderListRequest = new GetBdOrderListRequest();
        orderListRequest.setPage(currentPage);
        orderListRequest.setIndicatorType(indicatorType);
        orderListRequest.setFromSource(userToken);
        orderListRequest.setSubSource(orderSource);
        orderListRequest.setStatusFilter(shopId);
        orderListRequest.setHiddenSomeThings(this.orderStatus);
        orderListRequest.setRequestListener(listener);
        ApiBlockChecker.sendRequest(orderListRequest);
    }

    private void resetPaging() {
        currentPage = FIRST_PAGE;
        hasMore = true;
    }

    /**
     * Page 0 makes the first recommendation reply see currentPage == 0 and replace the body
     * instead of appending to it.
     */
    private void resetPagingForRecommend() {
        currentPage = 0;
        hasMore = true;
    }

    public boolean isFirstPage() {
        return currentPage == FIRST_PAGE;
    }

    /**
     * In recommend mode this asks for the next recommendation page. Otherwise it reloads orders
     * with TYPE_RECOMMEND, which skips resetPaging, so currentPage advances from where the last
     * reply left it.
     */
    public void loadNextPage() {
        if (shouldLoadRecommend) {
            loadRecommend();
        } else {
            loadOrderList(TYPE_RECOMMEND, orderStatus, callbackView.getIndicatorType());
        }
    }

    /**
     * Ignores the call while a recommendation request is still unfinished.
     */
    private void loadRecommend() {
        if (recommendRequest != null && !recommendRequest.isFinish()) {
            return;
        }

        recommendRequest = GetRecommendRequest.forShop(shopId);
        recommendRequest.setPage(currentPage);
        recommendRequest.setRequestListener(new RecommendListener(TYPE_RECOMMEND));
        ApiBlockChecker.sendRequest(recommendRequest);
    }

    private class RecommendListener implements ApiRequestListener {

        int requestType;

        public RecommendListener(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onSuccess(Object obj) {
            handleRecommendResult((RecommendResult) obj);
        }

        /**
         * A null mRecList goes through onError, which stops paging. On success the page advances
         * from the page actually sent: a reply to page 0 sets currentPage to 1.
         */
        public void handleRecommendResult(RecommendResult result) {
            if (result.mRecList == null) {
                onError(new IllegalArgumentException("服务器下发非约定数据"));
                return;
            }
            RecommendData recommendData = new RecommendData();
            recommendData.setResult(result);
            if (callbackView != null) {
                // The body is cleared only for the first recommendation page, page 0.
                callbackView.updateBody(recommendData, currentPage == 0);
            }
            hasMore = result.hasMore;
            currentPage = recommendRequest.page + 1;
            if (callbackView != null) {
                callbackView.onReqSuccess(requestType);
            }
        }

        @Override
        public void onError(Exception e) {
            // Rolls currentPage back to the failed page and stops further loads.
            hasMore = false;
            currentPage = recommendRequest.page;
            if (callbackView != null) {
                callbackView.onReqError(requestType);
            }
        }

        @Override
        public void onComplete() {
            if (callbackView != null) {
                callbackView.onReqComplete();
            }
        }
    }

    /**
     * Holds the request type for the view callbacks and the last non-null emptyConfig, which
     * onComplete uses for the empty header.
     */
    private class OrderListListener implements ApiRequestListener {
        int requestType;
        OrderListModel.EmptyConfig emptyConfig;

        public OrderListListener(int requestType) {
            this.requestType = requestType;
        }

        public void notifyRequestStart() {
            if (callbackView != null) {
                callbackView.onReqStart(requestType);
            }
        }

        @Override
        public void onSuccess(Object obj) {
            handleOrderList((OrderListModel) obj);
        }

        /**
         * The empty header is always removed first, so at most one is shown, and it is re-added
         * only for an empty first page. Recommendations are chained here, after the order request
         * ends, starting again from page 0.
         */
        @Override
        public void onComplete() {
            if (callbackView != null) {
                callbackView.onReqComplete();
            }

            if (callbackView != null) {
                callbackView.removeEmptyViewHeader();
            }
            if (isEmptyResult && callbackView != null) {
                callbackView.addEmptyViewHeader(emptyConfig);
            }

            if (shouldLoadRecommend) {
                resetPagingForRecommend();
                loadRecommend();
            }
        }

        public void handleOrderList(OrderListModel result) {
            if (result.mCurentPage == FIRST_PAGE) { // 仅在第一页的时候读取subject文案
                subjectMeaning = result.subjectMeaning;
                help = result.help;
                emptySubTitle = result.emptySubTitle;
                waitIncomeTitlebar = result.waitIncomeTitlebar;
            }
            if (result.emptyConfig != null) {
                emptyConfig = result.emptyConfig;
            }
            // Tab counts are updated only when the response carries a non-empty count map.
            if (result.mOrderCount != null && !result.mOrderCount.isEmpty()) {
                callbackView.updateTabTitle(result.mOrderCount);
            }
            OrderListParser parser = (OrderListParser) hotPlugEngine.getService(IDataParser.class);
            // The parser is told whether this response is the first page.
            List<ItemCell> items = parser.parseGroups(result, result.mCurentPage == FIRST_PAGE).getCells();
            if (items != null) {
                CellDividerComposer composer = (CellDividerComposer) hotPlugEngine.getService(IComposer.class);
                if (composer != null) {
                    items = composer.compose(items);
                }
                if (callbackView != null) {
                    // Replaces the body while currentPage is still 1 and appends to it on later
                    // pages.
                    callbackView.updateBody(items, currentPage == FIRST_PAGE);
                }
            }

            // mHasMore 1 advances the page and 0 ends the list. Any other value decides by the
            // cells: 5 cells advance the page, while none clears hasMore.
            if (result.mHasMore == 1) {
                currentPage++;
            } else if (result.mHasMore == 0) {
                hasMore = false;
                if ("platform".equals(orderSource)) {
                    shouldLoadRecommend = true;
                }
            } else {
                if (items == null || items.isEmpty()) {
                    hasMore = false;
                } else {
                    currentPage++;
                }
            }

            // The page was already bumped above when more pages follow, so this holds only for a
            // final, empty first page. Example: page 1, mHasMore 0, no cells leaves currentPage at
            // 1, sets isEmptyResult, and for "platform" turns on recommendations.
            if (currentPage == FIRST_PAGE && (items == null || items.size() == 0)) {// 如果第一页就是空列表
                isEmptyResult = true;
                if ("platform".equals(orderSource)) {
                    shouldLoadRecommend = true;
                }
            } else {
                isEmptyResult = false;
            }

            if (callbackView != null) {
                callbackView.onReqSuccess(requestType);
            }
        }

        @Override
        public void onError(Exception e) {
            // A failed load never counts as an empty result, so onComplete shows no empty header
            // for it.
            isEmptyResult = false;
            if (callbackView != null) {
                callbackView.onReqError(requestType);
            }
            HandlerExceptionUtils.handleException(e);
        }
    }

    /**
     * The view side of the presenter. Both updateBody variants take clearBeforeInsert, which is
     * true only for the first page of each kind.
     */
    public interface ICallbackView {
        void onReqStart(int requestType);

        void onReqComplete();

        void onReqSuccess(int requestType);

        void onReqError(int requestType);

        void updateBody(List<ItemCell> cells, boolean clearBeforeInsert);

        void updateBody(RecommendData recommendData, boolean clearBeforeInsert);

        void updateTabTitle(HashMap<String, Integer> titleMap);

        String getIndicatorType();

        void addEmptyViewHeader(OrderListModel.EmptyConfig emptyConfig);

        void removeEmptyViewHeader();
    }
}
