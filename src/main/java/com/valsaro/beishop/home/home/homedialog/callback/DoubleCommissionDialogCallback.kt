/*
 * On its turn, posts a DoubleCommissionDialogHolder wrapping the model to the default EventBus
 * when mDoubleCommissionInfo is present; a null model or null info calls showNext so the queue
 * skips this dialog.
 */
package com.valsaro.beishop.home.home.homedialog.callback

import com.valsaro.beishop.bdbase.DialogPriorityManager
import com.valsaro.beishop.home.home.homedialog.holder.DoubleCommissionDialogHolder
import com.valsaro.beishop.home.home.homedialog.model.HomeDialogModel
import de.greenrobot.event.EventBus

class DoubleCommissionDialogCallback(private val model: HomeDialogModel?) : DialogPriorityManager.RequestDialogCallBack {
    override fun show() {
        if (model?.mDoubleCommissionInfo == null) {
            DialogPriorityManager.getInstance().showNext()
        } else {
            EventBus.getDefault().post(DoubleCommissionDialogHolder(model))
        }
    }
}
