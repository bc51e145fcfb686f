/*
 * Builds the delete request for a shop's own product; iid is added only when it is non-null and
 * non-zero.
 */
package com.valsaro.beishop.store.product.request

import com.valsaro.minebex.net.BaseApiRequest

/**
 * 店铺自售商品删除
 *
 */
class ShopOwnProductDelete(iid: Int?) : BaseApiRequest<ShopOwnCommonResultModel>() {

    init{
        setApiMethod("beidian.shop.own.product.delete")
        if (iid != null && iid != 0) {
            mUrlParams["iid"] = iid
        }
    }

}
