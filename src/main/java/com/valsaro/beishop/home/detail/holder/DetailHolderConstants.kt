/*
 * File-private constants: a visible count of five, a flag key and two view-type codes.
 */
package com.valsaro.beishop.home.detail.holder

private const val VISIBLE_COUNT = 5
private const val MORE_FLAG_KEY = "more_flag"
private const val TYPE_NORMAL = 0
private const val TYPE_MORE = 1
