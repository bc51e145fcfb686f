package com.valsaro.minebex.pay.holder

/**
 * Mutable box whose value may start as, or later be set to, null.
 */
class StringHolder(initialValue: String?) {
    var value = initialValue
}
