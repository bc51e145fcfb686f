/*
 * Stores a block, empty until set, and runs it with the StyleBlock as receiver.
 */
package com.valsaro.beishop.bdbase.extension

open class StyleBlock {

    private var block: (Any.() -> Unit) = {}

    public fun setBlock(block: Any.() -> Unit) {
        this.block = block
    }

    public fun runBlock() {
        block()
    }

}
