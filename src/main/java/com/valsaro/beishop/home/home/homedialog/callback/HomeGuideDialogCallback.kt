/*
 * On its turn, posts a HomeGuideDialogHolder wrapping the model to the default EventBus when
 * mHomeGuideInfo is present; a null model or null info calls showNext to skip ahead.
 */
package com.valsaro.beishop.home.home.homedialog.callback

import com.valsaro.beishop.bdbase.DialogPriorityManager
import com.valsaro.beishop.home.home.homedialog.holder.HomeGuideDialogHolder
import com.valsaro.beishop.home.home.homedialog.model.HomeDialogModel
import de.greenrobot.event.EventBus

class HomeGuideDialogCallback(private val model: HomeDialogModel?) : DialogPriorityManager.RequestDialogCallBack {
    override fun show() {
        if (model?.mHomeGuideInfo == null) {
            DialogPriorityManager.getInstance().showNext()
        } else {
            EventBus.getDefault().post(HomeGuideDialogHolder(model))
        }
    }
}
