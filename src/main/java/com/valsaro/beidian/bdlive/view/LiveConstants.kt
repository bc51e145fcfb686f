/*
 * Holds one private default-duration value of 10, readable only inside this object.
 */
package com.valsaro.beidian.bdlive.view

object LiveConstants {
    private const val DEFAULT_DURATION = 10L
}
