/*
 * Wraps the block in a new StyleBlock without running it.
 */
package com.valsaro.beishop.bdbase.extension

/**
 * 最好不要操作生命周期；
 */

fun Any.style(block: Any.() -> Unit): StyleBlock {

    val styleBlock = StyleBlock()
    styleBlock.setBlock(block)
    return styleBlock
}
