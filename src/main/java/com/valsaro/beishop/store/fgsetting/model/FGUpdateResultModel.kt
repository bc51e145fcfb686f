package com.valsaro.beishop.store.fgsetting.model

import com.valsaro.minebex.model.MineBexBaseModel

/**
 * Result with a success flag that defaults to false and an optional message.
 */
data class FGUpdateResultModel(
    var success: Boolean = false,
    var message: String?    //提示语
) : MineBexBaseModel()
