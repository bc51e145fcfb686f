/*
 * Limits an EditText to maxSize characters and reports its current length to a MaxInputSizeView,
 * which the constructor first seeds with that limit. Each text change refreshes the counter, and
 * after a change any overflow is cut off with a limit toast.
 */
package com.valsaro.beishop.store.selfsell

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.valsaro.beishop.bdbase.BdUtils

class MaxInputWatcher : TextWatcher {
    private var editText: EditText? = null
    var maxSize = 0
    private var maxInputSizeView: MaxInputSizeView? = null

    constructor(et: EditText?, tv: MaxInputSizeView?, maxSizeValue: Int) {
        editText = et
        this.maxSize = maxSizeValue
        this.maxInputSizeView = tv
        tv?.setMaxSize(maxSizeValue)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val length = editText?.text?.length
        maxInputSizeView?.update(length ?: 0)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable?) {
        val intValue = editable!!.length
        if (intValue > maxSize) {
            BdUtils.showInputLimitToast(maxSize)
            // For example, with maxSize 5 and length 7, this deletes indices 5 and 6. The callback
            // then fires again, sees length 5, and stops.
            editable.delete(maxSize, intValue)
        }
    }
}
