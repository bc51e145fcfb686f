package com.valsaro.beishop.fanli.viewholder

/**
 * 商品边界间距常量定义
 */
object SpacingConstants {
    /**
     * 商品之间小间距
     */
    const val SPACING_SMALL = 2

    /**
     * 商品之间大间距
     */
    const val SPACING_LARGE = 12
}
