/*
 * Request typed to DoubleCommissionModel. Its init binds the request to the fixed dialog API
 * method name.
 */
package com.valsaro.beishop.home.home.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.beishop.home.home.model.DoubleCommissionModel

class DoubleCommissionRequest : BaseApiRequest<DoubleCommissionModel>() {
    init {
        setApiMethod("beidian.home.dynamic.dialog")
    }
}
