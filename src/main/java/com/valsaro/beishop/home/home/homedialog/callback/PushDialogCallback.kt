package com.valsaro.beishop.home.home.homedialog.callback

import com.valsaro.beishop.bdbase.DialogPriorityManager
import com.valsaro.beishop.bdbase.event.ShowPushDialogEvent
import de.greenrobot.event.EventBus

class PushDialogCallback : DialogPriorityManager.RequestDialogCallBack {
    override fun show() {
        // Posts a new ShowPushDialogEvent on the bus with no model data attached.
        EventBus.getDefault().post(ShowPushDialogEvent())
    }
}
