/*
 * Request typed to LostShopKeeperDialogModel. Its init binds the request to the fixed home-pop API
 * method name.
 */
package com.valsaro.beishop.home.home.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.beishop.home.home.model.LostShopKeeperDialogModel

class LostShopKeeperDialogRequest: BaseApiRequest<LostShopKeeperDialogModel>() {
    init {
        setApiMethod("beidian.fans.coupon.mart.home.pop")
    }
}
