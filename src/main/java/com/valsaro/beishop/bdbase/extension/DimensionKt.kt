/*
 * Wraps BdUtils size conversions as Int and Float extensions and as plain top-level functions. The
 * extensions run the arithmetic and the top-level forms only forward to them. In Java a top-level
 * pxToDp(int) would get the same static signature as the Int.pxToDp extension, so the top-level
 * forms carry JvmNames ending in Of to keep them apart.
 */
package com.valsaro.beishop.bdbase.extension

import com.valsaro.beishop.bdbase.BdUtils

/**
 * 像素密度的扩展函数；
 */

fun Int.pxToDp(): Int {
    return BdUtils.dp2px(this.toFloat())
}

fun Float.pxToDp(): Int {
    return BdUtils.dp2px(this)
}

fun Int.dpToPx(): Int {
    return BdUtils.halfToPx(this)
}

fun Float.dpToPx(): Int {
    // The fraction is dropped before conversion, so 2.9f converts as 2.
    return BdUtils.halfToPx(this.toInt())
}

/**
 * The same conversion written as a call, pxToDp(12).
 */
@JvmName("pxToDpOf")
fun pxToDp(value: Int): Int {
    return value.pxToDp()
}

@JvmName("pxToDpOf")
fun pxToDp(value: Float): Int {
    return value.pxToDp()
}

@JvmName("dpToPxOf")
fun dpToPx(value: Int): Int {
    return value.dpToPx()
}
