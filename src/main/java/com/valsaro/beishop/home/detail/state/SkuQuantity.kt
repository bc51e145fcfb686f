package com.valsaro.beishop.home.detail.state

/**
 * Immutable pair of a SKU id and quantity, fixed at construction.
 */
class SkuQuantity(private val skuId: Int, private val num: Int) {

    fun getSkuId() = skuId

    fun getNum() = num
}
