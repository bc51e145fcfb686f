/*
 * Binds the mini program share setting row. It has a checkbox whose toggle sends shareStatus to
 * the hosting activity and logs a click event, title and description texts, and a tip icon that
 * opens a share description dialog. bindDataInternal casts the untyped row data and delegates to
 * bindAppShare, which returns true in every path. Both click paths look for an FGSettingActivity
 * context; with any other context the update is skipped and the dialog gets a null fragment
 * manager.
 */
package com.valsaro.beishop.store.fgsetting.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.hbhotplugui.viewholder.BaseRecyclerHolder
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.fgsetting.FGSettingActivity
import com.valsaro.beishop.store.fgsetting.dialog.FGShareDescDialog
import com.valsaro.beishop.store.fgsetting.model.FGSettingData

class FGSettingAppShareHolder(var context: Context, parent: ViewGroup?) : BaseRecyclerHolder<Any>(LayoutInflater.from(context).inflate(R.layout.bd_fg_setting_app_share_item, parent, false)) {

    private val shareCheckBox: CheckBox = itemView.findViewById(R.id.share_checkbox)
    private val shareTitle: TextView = itemView.findViewById(R.id.share_title)
    private val shareDesc: TextView = itemView.findViewById(R.id.share_desc)
    private val shareTip: ImageView = itemView.findViewById(R.id.share_tip)

    override fun bindDataInternal(data: Any?): Boolean {
        // A null value passes this cast and binds an empty row, while a non-null value of another
        // type throws ClassCastException.
        return bindAppShare(data as FGSettingData.AppShareSetting?)
    }

    fun bindAppShare(setting: FGSettingData.AppShareSetting?): Boolean {
        // Detach the listener so setting the initial state does not fire it
        shareCheckBox.setOnCheckedChangeListener(null)
        // A null setting or a null status shows the box unchecked.
        shareCheckBox.isChecked = setting?.status ?: false
        // This listener is installed again on each bind. It sends "1" when checked and "0" when
        // unchecked, and the event name carries the matching on or off word.
        shareCheckBox.setOnCheckedChangeListener { _, isChecked ->
            (context as? FGSettingActivity)?.updateSetting("shareStatus", if (isChecked) "1" else "0")

            val map = HashMap<String, Any>()
            map["e_name"] = "友团设置_小程序分享_${if (isChecked) "开启" else "关闭"}"
            EventTracker.getInstance().trackEvent("event_click", map)
        }

        BdUtils.setTextOrHide(shareTitle, setting?.title)
        BdUtils.setTextOrHide(shareDesc, setting?.message)

        // The tip and its click listener are only set up when shareDesc is present; otherwise the
        // tip is hidden with GONE so it takes no space.
        if (setting?.shareDesc != null) {
            shareTip.visibility = View.VISIBLE
            shareTip.setOnClickListener {
                // The setting captured at bind time is used, so the dialog shows the shareDesc of
                // the row as it was last bound.
                FGShareDescDialog.createDialog().showDialog((context as? FGSettingActivity)?.supportFragmentManager, setting?.shareDesc)

                val map = HashMap<String, Any>()
                map["e_name"] = "友团小程序分享说明_按钮点击"
                EventTracker.getInstance().trackEvent("event_click", map)
            }
        } else {
            shareTip.visibility = View.GONE
        }

        return true
    }
}
