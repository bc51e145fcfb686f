/*
 * Colors a price symbol red while the watched text is non-empty and grey while it is empty. The
 * two values match the initial colors PriceAndStockDialog applies, and only onTextChanged does any
 * work.
 */
package com.valsaro.beishop.store.selfsell

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class PriceColorWatcher(private val priceSymbolView: TextView?) : TextWatcher {
    private val selectedColor = Color.parseColor("#E31436")
    private val unselectedColor = Color.parseColor("#B8B8B8")
    override fun afterTextChanged(editable: Editable) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.isEmpty()) {
            priceSymbolView?.setTextColor(unselectedColor)
        } else {
            priceSymbolView?.setTextColor(selectedColor)
        }
    }
}
