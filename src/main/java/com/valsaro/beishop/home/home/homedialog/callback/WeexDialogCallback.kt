/*
 * On its turn, posts a WeexDialogModelHolder wrapping the model to the default EventBus when
 * mWeexInfo is present; a null model or null info calls showNext to skip ahead.
 */
package com.valsaro.beishop.home.home.homedialog.callback

import com.valsaro.beishop.bdbase.DialogPriorityManager
import com.valsaro.beishop.home.home.homedialog.holder.WeexDialogModelHolder
import com.valsaro.beishop.home.home.homedialog.model.HomeDialogModel
import de.greenrobot.event.EventBus

class WeexDialogCallback(private val model: HomeDialogModel?) : DialogPriorityManager.RequestDialogCallBack {
    override fun show() {
        if (model?.mWeexInfo == null) {
            DialogPriorityManager.getInstance().showNext()
        } else {
            EventBus.getDefault().post(WeexDialogModelHolder(model))
        }
    }
}
