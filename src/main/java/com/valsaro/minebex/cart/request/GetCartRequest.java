/*
 * API request that loads the cart into a CartModel. The constructor sets page 1, a page size from
 * ConfigManager and a fixed "version" parameter of 2, and setPageSize can later replace the page
 * size. The two id setters add their parameter only when given text, so a null or empty string
 * leaves the request without that key. Every setter returns this for chaining.
 */
package com.valsaro.minebex.cart.request;

import android.text.TextUtils;

import com.valsaro.minebex.cart.model.CartModel;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetCartRequest extends BaseApiRequest<CartModel> {
    public int page;

    public GetCartRequest() {
        setApiMethod("beidian.cart.list.get");
        setPage(1);
        // The page size comes from ConfigManager.getMaxProductInCart, so one page can hold the
        // configured maximum number of cart products.
        setPageSize(ConfigManager.getInstance().getMaxProductInCart());
        mUrlParams.put("version", 2);
    }

    public GetCartRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetCartRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetCartRequest setChoosedCartIds(String choosedIds) {
        // TextUtils.isEmpty is true for both null and "", so neither case adds "choosed_cart_ids".
        // The unchoosed setter below follows the same rule.
        if (!TextUtils.isEmpty(choosedIds)) {
            mUrlParams.put("choosed_cart_ids", choosedIds);
        }
        return this;
    }

    public GetCartRequest setUnchoosedCartIds(String unchoosedIds) {
        if (!TextUtils.isEmpty(unchoosedIds)) {
            mUrlParams.put("unchoosed_cart_ids", unchoosedIds);
        }
        return this;
    }
}
