/*
 * Skips its slot by calling showNext at once; the factory returns it for null models and unknown
 * types.
 */
package com.valsaro.beishop.home.home.homedialog.callback

import com.valsaro.beishop.bdbase.DialogPriorityManager

class EmptyDialogCallback : DialogPriorityManager.RequestDialogCallBack {
    override fun show() {
        DialogPriorityManager.getInstance().showNext()
    }
}
