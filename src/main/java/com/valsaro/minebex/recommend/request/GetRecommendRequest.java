package com.valsaro.minebex.recommend.request;

import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.mine.home.model.RecommendResult;

/**
 * One page of the products recommended below a trade screen (order list and detail, shipment,
 * cart, pay result), built around what that screen shows: its items, its trade, the order status
 * of its tab or the shop of its orders.
 */
public class GetRecommendRequest extends BaseApiRequest<RecommendResult> {

    /** The page asked for, as last given to setPage. */
    public int page;

    private GetRecommendRequest() {
        setApiMethod(MinebexConfig.recomApiMethod);
    }

    /** Recommendations for the items whose ids are joined in itemIds. */
    public static GetRecommendRequest withItemIds(String itemIds) {
        GetRecommendRequest request = new GetRecommendRequest();
        request.mUrlParams.put("item_ids", itemIds);
        return request;
    }

    /** Recommendations for the trade tradeId. */
    public static GetRecommendRequest forTrade(int tradeId) {
        GetRecommendRequest request = new GetRecommendRequest();
        request.mUrlParams.put("trade_id", tradeId);
        return request;
    }

    /** Recommendations for the order list tab of orderStatus. */
    public static GetRecommendRequest forOrderStatus(int orderStatus) {
        GetRecommendRequest request = new GetRecommendRequest();
        request.mUrlParams.put("order_status", orderStatus);
        return request;
    }

    /** Recommendations for the orders of the shop shopId. */
    public static GetRecommendRequest forShop(int shopId) {
        GetRecommendRequest request = new GetRecommendRequest();
        request.mUrlParams.put("shop_id", shopId);
        return request;
    }

    public GetRecommendRequest setPage(int page) {
        this.page = page;
        mUrlParams.put("page_num", page);
        return this;
    }
}
