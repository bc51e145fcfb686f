/*
 * Argument keys that the dialog's create factory writes and its views read back.
 */
package com.valsaro.beishop.store.selfsell

const val CLICK_TYPE_KEY = "click_type"
const val PRICE_VALUE_KEY = "price_value"
const val STOCK_VALUE_KEY = "stock_value"
