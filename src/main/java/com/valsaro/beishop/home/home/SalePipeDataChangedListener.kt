/*
 * Callback through which SalePipeManager's observer hands over each non-empty parsed list.
 */
package com.valsaro.beishop.home.home

interface SalePipeDataChangedListener {
    fun onDataChanged(list: ArrayList<SalePipeModel>)
}
