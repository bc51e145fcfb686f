/*
 * Shows a TextView with its text when the text is non-empty and otherwise applies a given
 * visibility; also sets a colour from text while tolerating bad input.
 */
package com.obterel.education.extension.view

import android.graphics.Color
import android.view.View
import android.widget.TextView

fun <T : TextView> T.setTextOrVisibility(text: String?, visibility: Int) {
    if (text.isNullOrEmpty()) {
        // The previous text stays in place while the view is hidden.
        setVisibility(visibility)
    } else {
        // Visibility is restored first in case an earlier call hid the view.
        show()
        setText(text)
    }
}

fun <T : TextView> T.setTextOrInvisible(text: String?) {
    setTextOrVisibility(text, View.INVISIBLE)
}

fun <T : TextView> T.setTextOrGone(text: String?) {
    setTextOrVisibility(text, View.GONE)
}

/**
 * Null, empty or unparseable text leaves the colour unchanged.
 */
fun <T : TextView> T.setTextColorSafe(text: String?) {
    if (text != null && text.isNotEmpty()) {
        try {
            setTextColor(Color.parseColor(text))
        } catch (e: IllegalArgumentException) {
        }
    }
}
