/*
 * Drops one leading "0" in afterTextChanged, editing the Editable in place, once the text is
 * longer than one character: "07" becomes "7", a lone "0" stays.
 */
package com.valsaro.beishop.store.selfsell

import android.text.Editable
import android.text.TextWatcher

class LeadingZeroWatcher : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val textStr = s?.toString()?:""
        val length = s?.toString()?.length ?: 0

        if (length > 1 && textStr.startsWith("0")) {
            s?.replace(0, 1, "")
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
