/*
 * Holds three private constants, readable only inside this object.
 */
package com.valsaro.beidian.bdlive.view

object ViewConstants {
    private const val GRID_COLUMNS = 5
    private const val NO_VALUE = -1
    private const val PROGRESS_MAX = 100f
}
