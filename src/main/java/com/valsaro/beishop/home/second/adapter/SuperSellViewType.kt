/*
 * View type codes that SuperSellHomeListAdapter returns for poster and brand rows.
 */
package com.valsaro.beishop.home.second.adapter

object SuperSellViewType {
    const val TYPE_POSTER = 0
    const val TYPE_BRAND = 1
}
