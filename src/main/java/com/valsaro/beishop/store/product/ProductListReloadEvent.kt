package com.valsaro.beishop.store.product

/**
 * Description: 店铺管理marker
 * Posted when a tab of the own-products manager is selected: the product list reloads from page 1.
 */
class ProductListReloadEvent
