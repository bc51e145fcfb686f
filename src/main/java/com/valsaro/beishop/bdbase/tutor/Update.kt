/*
 * Callback the dialog uses to ask its host to reload tutor data.
 */
package com.valsaro.beishop.bdbase.tutor

interface Update {

    fun fetchData()
}
