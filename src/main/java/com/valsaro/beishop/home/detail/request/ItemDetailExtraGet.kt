/*
 * Builds the extra item-detail request and puts the item id given at construction straight into
 * the URL parameters.
 */
package com.valsaro.beishop.home.detail.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.beishop.home.detail.model.ItemDetailExtraModel

/**
 * 商品详情页新增接口
 */
class ItemDetailExtraGet(iid: Int?) : BaseApiRequest<ItemDetailExtraModel>() {

    val itemId: Int? = iid

    /**
     * itemId is declared above this block, so it is already assigned when this runs.
     */
    init {
        setApiMethod("beidian.item.detail.extra.get")
        mUrlParams["iid"] = itemId
    }
}
