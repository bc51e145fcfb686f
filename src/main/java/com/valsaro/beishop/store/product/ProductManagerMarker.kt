package com.valsaro.beishop.store.product

/**
 * Description: 店铺管理marker
 */
class ProductManagerMarker
