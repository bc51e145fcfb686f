/*
 * Builds the shop.own.product.top request for one product; iid is added only when it is non-null
 * and non-zero.
 */
package com.valsaro.beishop.store.product.request

import com.valsaro.minebex.net.BaseApiRequest

class ShopOwnProductTopRequest(iid: Int?) : BaseApiRequest<ShopOwnCommonResultModel>() {

    init{
        setApiMethod("beidian.shop.own.product.top")
        if (iid != null && iid != 0) {
            mUrlParams["iid"] = iid
        }
    }
}
