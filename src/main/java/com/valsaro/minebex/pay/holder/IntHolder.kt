package com.valsaro.minebex.pay.holder

/**
 * @description 基础类型Holder
 *
 */
class IntHolder(initialValue: Int) {
    /**
     * Mutable, so a lambda or callee can set a value the caller reads back.
     */
    var value = initialValue
}
