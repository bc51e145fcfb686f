/*
 * Holds text-length limits, one-bit flag values (1, 2, 4) and a cache key.
 */
package com.valsaro.beishop.store.selfsell

const val TITLE_MAX_LENGTH = 60
const val DESC_MAX_LENGTH = 200

//flag
const val FLAG_BIT_1 = 1 shl 0
const val FLAG_BIT_2 = 1 shl 1
const val FLAG_BIT_4 = 1 shl 2

const val CACHE_KEY = "publish_pdt_cache"
