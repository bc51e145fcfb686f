/*
 * Outcome of the trade SDK's asynchronous initialization; AuthInitCallback implements it to resume
 * the pending request.
 */
package com.valsaro.beishop.bdbase.utils.alibc

interface AliBcInitCallback {
    fun onFailure(message: String?)

    fun onRestartRequired()

    fun onSuccess()
}
