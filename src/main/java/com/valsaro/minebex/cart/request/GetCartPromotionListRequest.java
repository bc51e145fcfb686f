/*
 * Paged API request for the promotion product list, returning CartPromotionPdtList. The
 * constructor fixes the API method and starts at page 1 with 20 items per page. Each setter writes
 * one URL parameter and returns this, so calls can be chained. setRequestPage lets the PageRequest
 * base class move to another page through the same "page" parameter.
 */
package com.valsaro.minebex.cart.request;

import com.valsaro.minebex.cart.model.CartPromotionPdtList;
import com.valsaro.minebex.frame.model.PageRequest;

public class GetCartPromotionListRequest extends PageRequest<CartPromotionPdtList> {

    public GetCartPromotionListRequest() {
        setApiMethod("beidian.item.order.merge");
        setPage(1);
        setPageSize(20);
    }

    /**
     * Hook used by the PageRequest base to change pages; it only delegates to setPage, so both
     * paths write the same parameter.
     */
    @Override
    public PageRequest setRequestPage(int page) {
        return setPage(page);
    }

    /**
     * Selects which promotion's products are requested, sent as the "promotion_detail_id" URL
     * parameter.
     */
    public GetCartPromotionListRequest setPromotionDetailId(int promotionDetailId) {
        mUrlParams.put("promotion_detail_id", promotionDetailId);
        return this;
    }

    public GetCartPromotionListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    /**
     * 排序{@link CartPromotionPdtList#SORT_HOT}, {@link CartPromotionPdtList#SORT_SALE_NUM}, {@link CartPromotionPdtList#SORT_PRICE_DESC}等
     */
    public GetCartPromotionListRequest setSort(String sort) {
        mUrlParams.put("sort", sort);
        return this;
    }
}
