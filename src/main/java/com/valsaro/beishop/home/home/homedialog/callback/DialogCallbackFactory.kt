/*
 * Picks which RequestDialogCallBack handles a home dialog by matching the model's mType string, so
 * DialogPriorityManager can run that callback when its turn comes.
 */
package com.valsaro.beishop.home.home.homedialog.callback

import com.valsaro.beishop.bdbase.DialogPriorityManager
import com.valsaro.beishop.home.home.homedialog.model.HomeDialogModel

class DialogCallbackFactory {
    companion object {
        fun createCallback(model: HomeDialogModel?): DialogPriorityManager.RequestDialogCallBack? {
            // Each listed type maps to one callback, and only those that read extra info get the
            // model. A null model yields a null mType, so it falls to EmptyDialogCallback just
            // like an unknown type such as "banner". Every branch here therefore returns a
            // non-null callback that at least calls showNext.
            return when (model?.mType) {
                "fans_coupon" -> FansCouponDialogCallback(model)
                "coupon" -> CouponDialogCallback(model)
                "update" -> UpdateDialogCallback()
                "browse_product" -> BrowseProductDialogCallback()
                "double_commission" -> DoubleCommissionDialogCallback(model)
                "ads" -> AdDialogCallback()
                "push" -> PushDialogCallback()
                "weex" -> WeexDialogCallback(model)
                "guide" -> GuideDialogCallback()
                "image" -> ImageDialogCallback(model)
                "rebuy" -> RebuyDialogCallback(model)
                "tutor" -> TutorDialogCallback()
                "command" -> CommandDialogCallback()
                "home_guide" -> HomeGuideDialogCallback(model)
                else -> EmptyDialogCallback()
            }
        }
    }
}
