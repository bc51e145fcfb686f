/*
 * Builds the same delete call as ShopOwnProductDelete, adding iid only when it is non-null and
 * non-zero.
 */
package com.valsaro.beishop.store.product.request

import com.valsaro.minebex.net.BaseApiRequest

class ShopOwnProductDeleteRequest(iid: Int?) : BaseApiRequest<ShopOwnCommonResultModel>() {

    init{
        setApiMethod("beidian.shop.own.product.delete")
        if (iid != null && iid != 0) {
            mUrlParams["iid"] = iid
        }
    }

}
