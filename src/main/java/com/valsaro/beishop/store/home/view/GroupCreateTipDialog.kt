/*
 * Shows a prompt built from a GroupDialogInfo with a title, a subtitle and one action button, and
 * dismisses itself at once when no info was given. The close, action and no-more controls each
 * dismiss the dialog and report a click event. The action also opens the info's target, and
 * no-more saves a marker in shared preferences. Exposure is reported separately by
 * GroupCreateTipShowListener once the dialog appears.
 */
package com.valsaro.beishop.store.home.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.utils.PrefsUtils
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.home.model.ShopGradeInfo
import java.util.HashMap

/**
 * 社群圈 弹窗
 */
class GroupCreateTipDialog(context: Context, var shopGradeInfo: ShopGradeInfo.GroupDialogInfo?) : Dialog(context, R.style.dialog_dim) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_group_create_tip)
        setupDialogBehavior()
        // With no info, nothing is filled or wired, and the dialog closes right away.
        if (shopGradeInfo == null) {
            dismiss()
            return
        }
        findViewById<TextView>(R.id.tv_title).text = shopGradeInfo?.title
        findViewById<TextView>(R.id.tv_sub_title).text = shopGradeInfo?.subTitle
        findViewById<TextView>(R.id.tv_btn).text = shopGradeInfo?.btnText

        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
            val map = HashMap<String, Any>()
            map["e_name"] = "创建社群圈_关闭"
            EventTracker.getInstance().trackEvent("event_click", map)
        }
        findViewById<TextView>(R.id.tv_btn)?.setOnClickListener {
            BdUtils.openTarget(context, shopGradeInfo?.btnTarget)
            dismiss()
            val map = HashMap<String, Any>()
            map["e_name"] = "创建社群圈_去创建"
            EventTracker.getInstance().trackEvent("event_click", map)

        }
        findViewById<TextView>(R.id.tv_tip_nomore)?.setOnClickListener {
            // Written through the application context, using PREF_NAME, KEY_TIP_DATE and
            // VALUE_NO_MORE from the companion.
            PrefsUtils.putString(AppGlobals.getApplication(), PREF_NAME, KEY_TIP_DATE,
                    VALUE_NO_MORE)
            dismiss()
            val map = HashMap<String, Any>()
            map["e_name"] = "创建社群圈_不再提醒"
            EventTracker.getInstance().trackEvent("event_click", map)
        }
        // Dialog.show calls onCreate before dispatching its show notification, so registering here
        // still catches the first display.
        setOnShowListener(GroupCreateTipShowListener)
    }

    private fun setupDialogBehavior() {
        // Outside taps are ignored, but the back key still cancels.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

    companion object {
        const val PREF_NAME = "beidian_group"
        const val KEY_TIP_DATE = "group_create_tip_date"
        const val VALUE_NO_MORE = "no_more"
    }

}
