/*
 * Extends LengthFilter to show a toast when an edit would go past the limit, then lets
 * LengthFilter cut the text down.
 */
package com.valsaro.beishop.store.fgsetting

import android.text.InputFilter
import android.text.Spanned
import com.dovar.dtoast.DToast
import com.valsaro.minebex.AppGlobals

class MaxLengthFilter(max: Int, var message: String?) : InputFilter.LengthFilter(max) {

    var maxLength: Int = max

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        var textLen = dest?.length ?: 0
        textLen -= dend - dstart
        // Room is maxLength minus the text that is kept: with max 10 and length 8, replacing 2
        // characters keeps 6, leaving room for 4, so inserting 5 shows the toast.
        if (maxLength - textLen < end - start) {
            //提示最大长度限制
            DToast.showToast(AppGlobals.getApplication(), message)

        }
        return super.filter(source, start, end, dest, dstart, dend)
    }
}
