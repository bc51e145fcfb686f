package com.valsaro.beishop.home.home.homedialog.callback

import com.valsaro.beishop.bdbase.DialogPriorityManager
import com.valsaro.beishop.home.events.ShowTutorDialogEvent
import de.greenrobot.event.EventBus

class TutorDialogCallback : DialogPriorityManager.RequestDialogCallBack {
    override fun show() {
        // Posts a fresh ShowTutorDialogEvent on the bus; no model data is passed.
        EventBus.getDefault().post(ShowTutorDialogEvent())
    }
}
