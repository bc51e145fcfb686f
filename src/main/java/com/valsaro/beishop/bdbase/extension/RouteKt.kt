package com.valsaro.beishop.bdbase.extension

import android.content.Context

/**
 * Opens a target (an http link or a route) from the given context; null contexts and empty
 * targets are ignored.
 */
fun route(context: Context?, target: String?) {
    context?.router(target)
}
