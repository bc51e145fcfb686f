/*
 * Asks the product cms API method for a PurchaseCountResultModel. Chainable setters put the price
 * and the purchase price into the URL parameters.
 */
package com.valsaro.beishop.store.selfsell.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.beishop.store.selfsell.model.PurchaseCountResultModel

class ShopOwnProductCmsGetRequest : BaseApiRequest<PurchaseCountResultModel>() {
    init {
        setApiMethod("beidian.airplatform.shop.own.product.cms.get")
    }

    fun setPrice(price: Int): ShopOwnProductCmsGetRequest {
        // The value is sent exactly as given, with no check for zero or negative values.
        mUrlParams["price"] = price
        return this
    }

    fun setPurchasePrice(purchasePrice: Int): ShopOwnProductCmsGetRequest {
        mUrlParams["purchase_price"] = purchasePrice
        return this
    }
}
