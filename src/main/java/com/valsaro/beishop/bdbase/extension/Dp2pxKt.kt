package com.valsaro.beishop.bdbase.extension

import com.valsaro.beishop.bdbase.BdUtils

/**
 * dp to pixels at the screen's density.
 */
fun dp2px(dp: Int): Int {
    return BdUtils.dp2px(dp.toFloat())
}
