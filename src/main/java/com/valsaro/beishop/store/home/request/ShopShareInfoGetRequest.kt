/*
 * Creates an API request bound to the beidian.shop.share.info.get method, with its response typed
 * as ShopShareInfoGetModel.
 */
package com.valsaro.beishop.store.home.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.beishop.store.home.model.ShopShareInfoGetModel

/**
 * 获取店铺首页分享信息
 */
class ShopShareInfoGetRequest : BaseApiRequest<ShopShareInfoGetModel?>() {
    init {
        setApiMethod("beidian.shop.share.info.get")
    }
}
