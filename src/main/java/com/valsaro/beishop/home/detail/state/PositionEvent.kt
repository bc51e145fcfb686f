package com.valsaro.beishop.home.detail.state

/**
 * Immutable holder of a position index, fixed at construction.
 */
class PositionEvent(private val position: Int) {

    fun getPosition() = position
}
