/*
 * Integer product status codes, plus the matching on-shelf and off-shelf text labels.
 */
package com.valsaro.beishop.store.product

object ProductStatus {
    //全部
    const val ALL_STATUS = 1
    //上架
    const val ON_SHELF_STATUS = 2
    //下架
    const val OFF_SHELF_STATUS = 3
    const val ON_SHELF_TEXT = "上架"
    const val OFF_SHELF_TEXT = "下架"


}
