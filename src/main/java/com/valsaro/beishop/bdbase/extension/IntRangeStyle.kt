/*
 * Adds a minimum and a maximum, each optional, to StyleBlock.
 */
package com.valsaro.beishop.bdbase.extension

/**
 * 范围
 */
open class IntRangeStyle: StyleBlock() {

  public var minValue: Int? = null
  public var maxValue: Int? = null


  fun Any?.isNonNull():Boolean {
      return this != null
  }

}
