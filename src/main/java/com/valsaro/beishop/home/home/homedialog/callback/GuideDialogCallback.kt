/*
 * On its turn, posts a new OrderEvent to the default EventBus and does not call showNext itself.
 */
package com.valsaro.beishop.home.home.homedialog.callback

import com.valsaro.beishop.bdbase.DialogPriorityManager
import com.valsaro.beishop.bdbase.event.OrderEvent
import de.greenrobot.event.EventBus

class GuideDialogCallback : DialogPriorityManager.RequestDialogCallBack {
    override fun show() {
        EventBus.getDefault().post(OrderEvent())
    }
}
