/*
 * Pairs a price with a stock count, both kept as nullable strings.
 */
package com.valsaro.beishop.store.selfsell.data

class SkuPriceStock(val price: String?, val stock: String?)
