/*
 * Immutable holder for one Boolean, set once through miniProgram at construction.
 */
package com.valsaro.beishop.store.product

class MiniProgramFlag(val miniProgram: Boolean)
