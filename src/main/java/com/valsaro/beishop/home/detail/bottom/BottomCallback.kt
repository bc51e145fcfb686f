/*
 * Click handlers the bottom toolbar buttons invoke on their host.
 */
package com.valsaro.beishop.home.detail.bottom

interface BottomCallback {
    fun addToObm()
    fun goToCustomerService()
}
