/*
 * Builds a BaseDialog on the current activity, runs the setup block before show, and returns it.
 */
package com.valsaro.beishop.bdbase.extension

import com.valsaro.minebex.AppGlobals
import com.valsaro.beishop.bdbase.dialog.BaseDialog

fun <T : Any> T.showBdDialog(settting: BaseDialog.() -> Unit): BaseDialog {
    val activity = AppGlobals.getCurrentActivity()
    val dialog = BaseDialog(activity)
    dialog.settting()
    dialog.show()
    return dialog
}
