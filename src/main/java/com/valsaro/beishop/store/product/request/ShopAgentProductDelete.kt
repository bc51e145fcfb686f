/*
 * Builds the request that deletes one agent product; an iid that is null or zero is left out of
 * the URL parameters.
 */
package com.valsaro.beishop.store.product.request

import com.valsaro.minebex.net.BaseApiRequest

/**
 *  @describe 代销商品删除
 */
class ShopAgentProductDelete(iid: Int?) : BaseApiRequest<ShopOwnCommonResultModel>() {
    init {
        setApiMethod("beidian.airplatform.shop.own.product.agent.delete")
        if (iid != null && iid != 0) {
            mUrlParams["iid"] = iid
        }
    }
}
