/*
 * Mutable holder for the active state that SalePipeManager reads and sets.
 */
package com.valsaro.beishop.home.home

class SalePipeFlag {
    var active: Boolean = false
}
