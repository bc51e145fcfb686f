/*
 * Builds the request that takes a shop's own product off the shelf; a null or zero iid is omitted.
 */
package com.valsaro.beishop.store.product.request

import com.valsaro.minebex.net.BaseApiRequest

/**
 *  @describe 自售商品下架
 */
class ShopOwnProductOffShelf(iid: Int?) : BaseApiRequest<ShopOwnCommonResultModel>() {
    init {
        setApiMethod("beidian.shop.own.product.off.shelf")
        if (iid != null && iid != 0) {
            mUrlParams["iid"] = iid
        }
    }
}
