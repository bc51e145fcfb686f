package com.valsaro.minebex.pay.model

import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 支付确认弹框双引导样式
 */
data class CommissionDoubleTipData(
    var title: String?,
    var contents: String?,
    var btnDesc: String?)
    :MineBexBaseModel()
