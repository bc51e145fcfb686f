package com.valsaro.beishop.home.home.homedialog.holder

import com.valsaro.beishop.home.home.homedialog.model.HomeDialogModel

/**
 * Same shape as the other holders; only the class type tells them apart.
 */
class WeexDialogModelHolder(val model: HomeDialogModel?)
