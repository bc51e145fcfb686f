/*
 * Wraps a single noExit string value, with a toString that prints it unquoted.
 */
package com.valsaro.beishop.bdbase.model

import com.valsaro.minebex.model.MineBexBaseModel

data class AliBcExtParams @JvmOverloads constructor(
        var noExit: String
) : MineBexBaseModel() {
    override fun toString(): String {
        return "AliBcExtParams(noExit=$noExit)"
    }
}
