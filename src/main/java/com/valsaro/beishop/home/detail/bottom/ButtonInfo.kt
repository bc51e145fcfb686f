/*
 * Pairs one button's looks with the action its click performs.
 */
package com.valsaro.beishop.home.detail.bottom

import com.valsaro.minebex.model.MineBexBaseModel

data class ButtonInfo(
    var action: ActionModel?,
    var button: ButtonModel?
) : MineBexBaseModel()
