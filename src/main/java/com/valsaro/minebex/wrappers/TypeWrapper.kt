/*
 * Wraps a single read-only Int named type in an object.
 */
package com.valsaro.minebex.wrappers

class TypeWrapper(val type: Int)
