package com.valsaro.beishop.home.home.homedialog.holder

import com.valsaro.beishop.home.home.homedialog.model.HomeDialogModel

/**
 * Holds a HomeDialogModel that may be null, so readers must check before use.
 */
class CouponDialogHolder(val model: HomeDialogModel?)
