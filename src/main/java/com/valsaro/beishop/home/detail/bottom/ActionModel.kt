/*
 * Button action: type picks the click behaviour; target feeds routing.
 */
package com.valsaro.beishop.home.detail.bottom

import com.valsaro.minebex.model.MineBexBaseModel

data class ActionModel(
    var type: String?,
    var target: String?
) : MineBexBaseModel()
