/*
 * Reports the result of AliBcSDKUtils.authorize: the logged-in user id, or an initialization
 * failure message.
 */
package com.valsaro.beishop.bdbase.utils.alibc

interface AliBcAuthCallback {
    fun onFailure(message: String?)

    fun onSuccess(userId: String?)
}
