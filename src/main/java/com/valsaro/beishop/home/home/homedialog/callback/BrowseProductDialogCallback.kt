/*
 * On its turn, posts an android Message whose obj is the string show_browse_product to the default
 * EventBus, and does not call showNext itself.
 */
package com.valsaro.beishop.home.home.homedialog.callback

import android.os.Message
import com.valsaro.beishop.bdbase.DialogPriorityManager
import de.greenrobot.event.EventBus

class BrowseProductDialogCallback : DialogPriorityManager.RequestDialogCallBack {
    override fun show() {
        val msg = Message.obtain()
        msg.obj = "show_browse_product"
        EventBus.getDefault().post(msg)
    }
}
