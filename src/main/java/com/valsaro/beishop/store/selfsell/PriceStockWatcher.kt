/*
 * Watches the stock field and rewrites its text to at most two decimals, adding a leading zero
 * before a lone dot and removing digits after a leading 0. After each change, it compares the
 * stock and price values and toasts when stock exceeds price. Its setText calls target
 * stockEditText, so it belongs on that field.
 */
package com.valsaro.beishop.store.selfsell

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.dovar.dtoast.DToast

class PriceStockWatcher(private val stockEditText: EditText?, private val priceEditText: EditText?) : TextWatcher {
    override fun afterTextChanged(editable: Editable) {
        if (priceEditText?.text.isNullOrEmpty()) return
        var priceMin = 0
        try {
            // Values are scaled by 100 and truncated to ints before comparing. A parse failure
            // leaves the value at 0.
            priceMin = ((priceEditText?.text?.toString()?.toFloat() ?: 0.0f) * 100).toInt()
        } catch (e: Exception) {
        }

        var stockInt = 0
        try {
            stockInt = ((stockEditText?.text?.toString()?.toFloat() ?: 0.0f) * 100).toInt()
        } catch (e: Exception) {
        }

        // For example, price "9.99" gives 999 and stock "10" gives 1000, so the toast is shown.
        if (stockInt > priceMin) {
            DToast.showToast(stockEditText?.context, "拿货价需小于售价 才可以分销")
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        var text: CharSequence = s
        if (s.toString().contains(".")) {
            // For example, "12.345" has its dot at index 2, and 6-1-2 is 3, which is more than 2,
            // so the text becomes "12.34".
            if (s.length - 1 - s.toString().indexOf(".") > 2) {
                text = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1)
                stockEditText?.setText(text)
                stockEditText?.setSelection(text.length)
            }
        }
        // A lone "." becomes "0.", with the cursor placed after the dot.
        if (text.toString().trim { it <= ' ' }.substring(0).equals(".")) {
            text = "0$text"
            stockEditText?.setText(text)
            stockEditText?.setSelection(2)
        }
        // For example, "05" is cut back to "0", while "0.5" passes through because its second
        // character is the dot.
        if (text.toString().startsWith("0") && text.toString().trim { it <= ' ' }.length > 1) {
            if (!text.toString().substring(1, 2).equals(".")) {
                stockEditText?.setText(text.subSequence(0, 1))
                stockEditText?.setSelection(1)
            }
        }
    }
}
