package com.valsaro.beishop.store.selfsell.data

/**
 * Empty class with no state or methods.
 */
class SkuUtils
