/*
 * Loads one order's detail and then, unless the order's sub-source is "self", a paged list of
 * recommendations, pushing each parsed piece to an ICallbackView. loadOrderDetail sends the detail
 * request, and its listener parses the response's extObj into item ids, order bag, subscribe
 * header, footer and order switch. It then turns the model into ItemCells through the engine's
 * parser and composer services. The detail listener's onComplete starts the first recommendation
 * page, which reads the itemIds left by that parse. recommendOffset and hasMore carry paging state
 * between loadRecommend, loadMoreRecommend and the recommendation callbacks, and loadOrderDetail
 * resets the offset.
 */
package com.valsaro.minebex.order.activity;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.HBHotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.service.IComposer;
import com.valsaro.minebex.hbhotplugui.service.IDataParser;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.model.SubscribeInfoModel;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.order.OrderBag;
import com.valsaro.minebex.order.hotpotui.assembly.CommonModelParser;
import com.valsaro.minebex.order.hotpotui.assembly.SellerInfoFilterComposer;
import com.valsaro.minebex.order.model.OrderDetail;
import com.valsaro.minebex.order.model.OrderSwitchModel;
import com.valsaro.minebex.order.request.GetOrderDetailNewRequest;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.beishop.mine.home.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.List;

public class OrderDetailPresenter {
    /**
     * Request-type tags handed to the view's success, error and complete callbacks so it can tell
     * the detail request from the recommendation request.
     */
    public static final int REQ_DETAIL = 1;
    public static final int REQ_RECOMMEND = 2;

    private static final int FIRST_PAGE = 0;
    private static final String ORDER_SWITCH_KEY = "order_switch";
    private ICallbackView callbackView;
    private HBHotPlugEngine serviceLocator;

    private GetOrderDetailNewRequest orderDetailRequest;
    private GetRecommendRequest recommendRequest;
    private String subSource;
    private String itemIds;
    private OrderBag orderBag;
    /**
     * Next recommendation page to request: reset to FIRST_PAGE by loadOrderDetail, set to page + 1
     * after a success, and set back to the failed page after an error, so loadMoreRecommend
     * retries that page.
     */
    private int recommendOffset = 0; //推荐分页
    private boolean hasMore = false;

    public OrderDetailPresenter(ICallbackView view, HBHotPlugEngine pluginEngine) {
        callbackView = view;
        serviceLocator = pluginEngine;
    }

    public interface ICallbackView {
        void onReqStart(int requestType);

        void onReqSuccess(int requestType);

        void onReqError(Exception e, int requestType);

        void onReqComplete(int requestType);

        void updateHeaderAttachInfo(Boolean neverSubscribe, SubscribeInfoModel subscribeInfo);

        void updateOrderDetailBody(List<ItemCell> itemCells);

        void updateRecommondBody(RecommendData recommendData, boolean reCreate);

        void updateFooterView(JsonObject footer);

        void updateOrderSwitchBtn(OrderSwitchModel switchModel);
    }

    private ApiRequestListener<OrderDetail> orderDetailListener = new ApiRequestListener<OrderDetail>() {
        @Override
        public void onSuccess(OrderDetail orderDetail) {
            handleDetail(orderDetail);
        }

        @Override
        public void onComplete() {
            // Reads subSource and itemIds as last stored by handleDetail, so when no detail was
            // parsed they keep earlier values; only the first page is requested from here.
            if (!"self".equals(subSource)) {
                loadRecommend(FIRST_PAGE);
            }
            if (callbackView != null) {
                callbackView.onReqComplete(REQ_DETAIL);
            }
        }

        public void handleDetail(OrderDetail model) {
            // Without extObj none of the header, footer, switch, item id or order bag updates
            // happen, and itemIds and orderBag keep whatever they held before.
            if (model.extObj !=null) {
                parseItemIds(model.extObj);
                parseOrderBag(model.extObj);
                updateSubscribeInfo(model.extObj);
                updateFooter(model.extObj);
                updateOrderSwitch(model.extObj);
            }
            subSource = model.mSubSource;
            // The services are cast to concrete classes, so the engine must supply a
            // CommonModelParser and, if it has a composer, a SellerInfoFilterComposer; a null
            // composer only skips filtering.
            CommonModelParser parser = (CommonModelParser) serviceLocator.getService(IDataParser.class);
            List<ItemCell> cells = parser.parse(model).getExtraCells();
            // When the parser yields no extra cells the body is left as it was, yet REQ_DETAIL
            // success is still reported below.
            if(cells != null && callbackView != null) {
                SellerInfoFilterComposer composer = (SellerInfoFilterComposer) serviceLocator.getService(IComposer.class);
                if (composer != null) {
                    cells = composer.compose(cells);
                }
                callbackView.updateOrderDetailBody(cells);
            }
            if (callbackView != null) {
                callbackView.onReqSuccess(REQ_DETAIL);
            }
        }

        @Override
        public void onError(Exception e) {
            if (callbackView != null) {
                callbackView.onReqError(e, REQ_DETAIL);
            }
        }
    };

    private void loadRecommend(int page) {
        // A recommendation request still in flight makes this call a no-op, so a load-more issued
        // while page 0 is loading is dropped rather than queued.
        if (recommendRequest != null
                && !recommendRequest.isFinish()) {
            return;
        }
        // With no item ids nothing is sent, and the view gets no REQ_RECOMMEND callbacks.
        if (!TextUtils.isEmpty(itemIds)) {
            recommendRequest = GetRecommendRequest.withItemIds(itemIds);
            recommendRequest.setPage(page);
            recommendRequest.setRequestListener(new SimpleListener<RecommendResult>() {

                @Override
                public void onSuccess(RecommendResult result) {
                    handleRecommend(result);
                }

                @Override
                public void onComplete() {
                    if (callbackView != null) {
                        callbackView.onReqComplete(REQ_RECOMMEND);
                    }
                }

                public void handleRecommend(RecommendResult result) {
                    RecommendData recommendData = new RecommendData();
                    recommendData.setResult(result);
                    if (callbackView != null) {
                        // reCreate is computed before recommendOffset moves: after loadOrderDetail
                        // the offset is 0, so page 0 arrives with reCreate true; page 1 then
                        // arrives with the offset at 1 and is appended.
                        callbackView.updateRecommondBody(recommendData, recommendOffset == FIRST_PAGE);
                    }
                    hasMore = result.hasMore;
                    // Example: a success for page 2 sets the offset to 3 for the next
                    // loadMoreRecommend.
                    recommendOffset = recommendRequest.page+1;
                    if (callbackView != null) {
                        callbackView.onReqSuccess(REQ_RECOMMEND);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // isHasMore then reports false, while the offset stays on the failed page so a
                    // later load retries it.
                    hasMore = false;
                    recommendOffset = recommendRequest.page;
                    if (callbackView != null) {
                        callbackView.onReqError(e, REQ_RECOMMEND);
                    }
                }
            });
            ApiBlockChecker.sendRequest(recommendRequest);
        }
    }

    public void loadOrderDetail(String orderId, int subSourcePos) {
        if (orderDetailRequest != null && !orderDetailRequest.isFinished) {
            orderDetailRequest.finish();
        }
        // Resetting here makes the next recommendation success rebuild the list (reCreate true)
        // instead of appending.
        recommendOffset = FIRST_PAGE;
        orderDetailRequest = new GetOrderDetailNewRequest();
        orderDetailRequest.setOrderId(String.valueOf(orderId));
        orderDetailRequest.setRequestListener(orderDetailListener);
        orderDetailRequest.setOrderSwitchType(subSourcePos);
        ApiBlockChecker.sendRequest(orderDetailRequest);
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void loadMoreRecommend() {
        loadRecommend(recommendOffset);
    }

    private void updateSubscribeInfo(JsonObject jsonObject) {
        Boolean neverSubscribe = false;
        // neverSubscribe stays false when its key is missing or not a primitive, and the header is
        // updated only when subscribe_info is present.
        if(jsonObject.isJsonNull()) {
            return;
        }
        if(jsonObject.has("never_subscribe") && jsonObject.get("never_subscribe").isJsonPrimitive()) {
            neverSubscribe = jsonObject.get("never_subscribe").getAsBoolean();
        }
        if(jsonObject.has("subscribe_info")) {
            SubscribeInfoModel subscribeInfoModel = JsonUtils.fromJson3(jsonObject.getAsJsonObject("subscribe_info"), SubscribeInfoModel.class);
            callbackView.updateHeaderAttachInfo(neverSubscribe, subscribeInfoModel);
        }
    }

    private void parseItemIds(JsonObject jsonObject) {
        // Only a primitive item_ids value is taken, as its string form; otherwise the previous
        // itemIds stays and drives the next recommendation request.
        if (jsonObject.has("item_ids") && jsonObject.get("item_ids").isJsonPrimitive()) {
            itemIds = jsonObject.get("item_ids").getAsString();
        }
    }

    public OrderBag getOrderBag() {
        return orderBag;
    }

    private void parseOrderBag(JsonObject jsonObject) {
        // orderBag is replaced only by an object-valued order_bag, so getOrderBag returns null
        // until one arrives.
        if (jsonObject.has("order_bag") && jsonObject.get("order_bag").isJsonObject()) {
            orderBag = GsonUtils.fromJson(jsonObject.get("order_bag").toString(), OrderBag.class);
        }
    }

    private void updateFooter(JsonObject jsonObject) {
        // At most one updateFooterView call is made: with the properties object when
        // footer.visible is true and properties is non-empty, otherwise with null.
        if (jsonObject.has("footer")) {
            JsonObject footerObj = jsonObject.getAsJsonObject("footer");
            if (footerObj.get("visible").getAsBoolean()) {
                JsonObject footer = footerObj.getAsJsonObject("properties");
                if (footer != null && footer.size() > 0) {
                    callbackView.updateFooterView(footer);
                } else if (null != callbackView) {
                    callbackView.updateFooterView(null);
                }
            } else if (null != callbackView) {
                callbackView.updateFooterView(null);
            }
        } else {
            callbackView.updateFooterView(null);
        }
    }

    private void updateOrderSwitch(JsonObject jsonObject) {
        // updateOrderSwitchBtn is called only when order_switch is a JSON object.
        if (jsonObject.has(ORDER_SWITCH_KEY) && jsonObject.get(ORDER_SWITCH_KEY).isJsonObject()) {
            OrderSwitchModel orderSwitchModel = GsonUtils.fromJson(jsonObject.get(ORDER_SWITCH_KEY).toString(), OrderSwitchModel.class);
            callbackView.updateOrderSwitchBtn(orderSwitchModel);
        }
    }
}
