/*
 * Loads cart items through minebex.cart.get, with every value sent as a URL parameter. The
 * constructor asks for page 1, with a page size taken from the cart product maximum in
 * ConfigManager, so a default request fetches one page as large as that limit. Callers can change
 * either value and add the chosen and unchosen cart id lists.
 */
package com.valsaro.minebex.trade.request;

import android.text.TextUtils;

import com.valsaro.minebex.cart.model.CartItemList;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * minebex.cart.get
 */
public class GetCartRequest extends BaseApiRequest<CartItemList> {

    public String choosedCartIds;

    public GetCartRequest() {
        setApiMethod("minebex.cart.get");
        // Paging starts at 1 here, while GetRecomProductRequestV2 counts pages from 0.
        setPage(1);
        setPageSize(ConfigManager.getInstance().getMaxProductInCart());
    }

    public GetCartRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetCartRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    /**
     * 购物车已选中购物项id，为空时不传
     *
     * @param choosedCartIds
     * @return
     */
    public GetCartRequest setChoosedCartIds(String choosedCartIds) {
        if (!TextUtils.isEmpty(choosedCartIds)) {
            mUrlParams.put("choosed_cart_ids", choosedCartIds);
        }
        return this;
    }

    /**
     * 购物车未选中购物项id，为空时不传
     *
     * @param unchoosedCartIds
     * @return
     */
    public GetCartRequest setUnchoosedCartIds(String unchoosedCartIds) {
        if (!TextUtils.isEmpty(unchoosedCartIds)) {
            mUrlParams.put("unchoosed_cart_ids", unchoosedCartIds);
        }
        return this;
    }
}
