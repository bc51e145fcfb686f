/*
 * Chainable visibility helpers that write the property only when it changes and return the
 * receiver typed as View.
 */
package com.obterel.education.extension.view

import android.view.View

fun <T : View> T.show(): View {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
    return this
}

fun <T : View> T.hide(): View {
    if (visibility != View.INVISIBLE) {
        visibility = View.INVISIBLE
    }
    return this
}

fun <T : View> T.gone(): View {
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
    return this
}
