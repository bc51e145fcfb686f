/*
 * Lists the items for the big gift package in the after-sale flow. The constructor stores
 * page_size and price as URL parameters up front, so both are always sent. The page is added only
 * if setPage is called, and the request type is left to the base class.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.AfterSaleBigGiftModel;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 大礼包商品请求
 */
public class GetAfterSaleBigGiftListRequest extends BaseApiRequest<AfterSaleBigGiftModel> {

    /**
     * @param page_size 商品个数
     * @param price     不可修改的商品剩余价格，当用户多购买了商品后，还可以修改商品数量使用的
     */
    public GetAfterSaleBigGiftListRequest(int page_size, int price) {
        setApiMethod("beidian.aftersale.invite.item.list");
        mUrlParams.put("page_size", page_size);
        mUrlParams.put("price", price);
    }

    public GetAfterSaleBigGiftListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }
}
