/*
 * Builds a paged request for the shop product items API, always sending the given tag as a URL
 * parameter.
 */
package com.valsaro.beishop.store.product.request

import com.valsaro.minebex.frame.model.PageRequest
import com.valsaro.beishop.store.product.ProductManagerResultModel

class BeidianShopProductItemsGet(tag: Int) : PageRequest<ProductManagerResultModel>() {
    init {
        setApiMethod("beidian.shop.product.items")
        mUrlParams["tag"] = tag
    }
}
