/*
 * Builds a POST request to the product modify API method, and setIid adds an item id to the entity
 * parameters and returns the same request for chaining.
 */
package com.valsaro.beishop.store.selfsell.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.store.selfsell.model.PdtPublishResultModel

class ProductModifyRequest : BaseApiRequest<PdtPublishResultModel>() {
    init {
        setApiMethod("beidian.shop.own.product.modify")
        setRequestType(NetRequest.RequestType.POST)
    }

    fun setIid(iid: Int?): ProductModifyRequest {
        // A null or zero id leaves iid unset, so any value already in the map stays.
        if (iid != null && iid != 0) mEntityParams["iid"] = iid
        return this
    }
}
