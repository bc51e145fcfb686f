/*
 * Wraps an AliBcSDKModel payload with a success flag, a message and a numeric code, all required
 * at construction.
 */
package com.valsaro.beishop.bdbase.model

import com.valsaro.minebex.model.MineBexBaseModel

data class AliBcSDKResponse @JvmOverloads constructor(
        var success: Boolean,
        var message: String,
        var code: Int,
        var data: AliBcSDKModel
) : MineBexBaseModel() {
    /**
     * The output nests the whole payload string.
     */
    override fun toString(): String {
        return "AliBcSDKResponse(success=$success, message='$message', code=$code, data=$data)"
    }
}
