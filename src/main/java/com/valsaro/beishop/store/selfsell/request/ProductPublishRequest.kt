/*
 * Builds a POST request to the product publish API method from a PdtPublishModel. applyModel
 * copies only the fields that pass their checks into the entity parameters, then returns the same
 * request for chaining. A null model adds nothing.
 */
package com.valsaro.beishop.store.selfsell.request

import com.google.gson.Gson
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.store.selfsell.model.PdtPublishModel
import com.valsaro.beishop.store.selfsell.model.PdtPublishResultModel

class ProductPublishRequest : BaseApiRequest<PdtPublishResultModel>() {
    init {
        setApiMethod("beidian.shop.own.product.publish")
        setRequestType(NetRequest.RequestType.POST)
    }

    fun applyModel(model: PdtPublishModel?): ProductPublishRequest {
        if (model == null) return this
        if (model.iid != null && model.iid != 0) mEntityParams["iid"] = model.iid
        if (!model.title.isNullOrEmpty()) mEntityParams["title"] = model.title
        // desc is always sent: a null or empty description becomes an empty string instead of
        // being left out.
        if (!model.desc.isNullOrEmpty()) mEntityParams["desc"] = model.desc else mEntityParams["desc"] = ""
        // The image list is sent as a single JSON string made by Gson, not as separate parameters.
        if (!model.imgs.isNullOrEmpty()) mEntityParams["imgs"] = Gson().toJson(model.imgs)
        if (model.cid != null && model.cid != 0) mEntityParams["cid"] = model.cid
        // A null price counts as 0, so only a positive price is sent. The same rule applies to
        // purchase_price.
        if ((model.price ?: 0) > 0) mEntityParams["price"] = model.price
        if (model.stock != null) mEntityParams["stock"] = model.stock
        if (model.agentStatus != null) mEntityParams["agent_status"] = model.agentStatus
        if ((model.purchasePrice ?: 0) > 0) mEntityParams["purchase_price"] = model.purchasePrice
        // -1 works like null here: in either case sync_moment is left out.
        if (model.syncMoment != null && model.syncMoment != -1) mEntityParams["sync_moment"] = model.syncMoment
        return this
    }
}
