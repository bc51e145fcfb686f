/*
 * Hides a price symbol view while the watched text is empty and shows it once any character is
 * present. Only onTextChanged acts, so before the first edit the symbol keeps whatever visibility
 * the layout gave it.
 */
package com.valsaro.beishop.store.selfsell

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

class PriceSymbolWatcher(private val priceSymbolView: TextView?) : TextWatcher {
    override fun afterTextChanged(editable: Editable) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.isEmpty()) {
            priceSymbolView?.visibility = View.GONE
        } else {
            priceSymbolView?.visibility = View.VISIBLE
        }
    }
}
