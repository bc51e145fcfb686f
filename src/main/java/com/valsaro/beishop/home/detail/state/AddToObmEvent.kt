package com.valsaro.beishop.home.detail.state

/**
 * Posted by the expandable SKU panel to add the SKU id and quantity to the purchase order (AddToObmRequest).
 */
class AddToObmEvent(private val skuId: Int, private val num: Int) {

    fun getSkuId() = skuId

    fun getNum() = num
}
