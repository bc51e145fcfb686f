/*
 * Wraps a single noExit string, with a toString that prints only that value.
 */
package com.valsaro.beishop.bdbase.model

import com.valsaro.minebex.model.MineBexBaseModel

data class AliBcTrackParams(
    var noExit: String) : MineBexBaseModel() {

    override fun toString(): String {
        return "AliBcTrackParams(noExit=$noExit)"
    }
}
