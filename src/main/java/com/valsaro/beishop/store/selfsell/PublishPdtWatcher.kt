package com.valsaro.beishop.store.selfsell

import android.text.Editable
import android.text.TextWatcher

//监听editText的变化，通知PublishPdtActivity
class PublishPdtWatcher(private val activity: PublishPdtActivity?) : TextWatcher{
    /**
     * Every edit, even one that empties the field, calls checkRequiredFields on the activity, if
     * one is set.
     */
    override fun afterTextChanged(s: Editable?) {
        activity?.checkRequiredFields()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
