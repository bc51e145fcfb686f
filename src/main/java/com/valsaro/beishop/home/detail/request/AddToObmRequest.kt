/*
 * Builds an API request whose reply is typed as CommonData, with the sku info carried as a URL
 * parameter.
 */
package com.valsaro.beishop.home.detail.request

import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.BaseApiRequest

/**
 * 采购单添加商品ApiRequest
 */
class AddToObmRequest : BaseApiRequest<CommonData>() {
    init {
        setApiMethod("obm.cart.list")
    }

    /**
     * Returns this so calls can chain; calling it again replaces the earlier skuInfo value.
     */
    fun setSkuInfo(info: String): AddToObmRequest {
        mUrlParams["skuInfo"] = info
        return this
    }
}
