package com.valsaro.beishop.home.detail.state

/**
 * Posted (sticky) when a material on the product page is tapped, so the material list scrolls to it.
 */
class ScrollToMaterialEvent(private val position: Int) {

    fun getPosition() = position
}
