/*
 * Shows the mini program notice row and edits it through the same dialog flow as the name row. The
 * differences are a top-aligned field with extra dp margins, a 20-character limit, and saving
 * under the key "desc". bind sets both texts and a click listener that holds the module. A click
 * builds a new edit field and dialog, shows the dialog and logs an event. Save trims the text,
 * refuses empty input, and hands the rest to FGSettingActivity.
 */
package com.valsaro.beishop.store.fgsetting.holder

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.dovar.dtoast.DToast
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.dialog.BaseDialog
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.fgsetting.FGSettingActivity
import com.valsaro.beishop.store.fgsetting.LengthLimitFilter
import com.valsaro.beishop.store.fgsetting.model.FGSettingData

/**
 * Des: 小程序公告
 */
class NoticeViewHolder(val context: Context, val itemView: View) {

    private val labelView: TextView = itemView.findViewById(R.id.display_label)
    private val valueView: TextView = itemView.findViewById(R.id.display_value)

    /**
     * A null module passes null for both texts; the listener set below replaces any earlier one on
     * this row.
     */
    fun bind(module: FGSettingData.FGMiniProgramSetting.NoticeModule?) {
        BdUtils.setTextOrHide(labelView, module?.title)
        BdUtils.setTextOrHide(valueView, module?.notice)

        itemView.setOnClickListener(NoticeClickListener(module))
    }

    inner class NoticeClickListener(
        private val module: FGSettingData.FGMiniProgramSetting.NoticeModule?
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            val contentView =
                LayoutInflater.from(context).inflate(R.layout.recycler_fg_setting_edittext, null)
            val edittext = contentView.findViewById<EditText>(R.id.edt_text)
            edittext.hint = "请输入公告，最多20个字符"
            // The field is prefilled from the displayed notice rather than the module field, so it
            // matches what the row currently shows.
            edittext.setText(valueView.text)
            // Gravity.TOP keeps text at the top of the field instead of centred, which helps
            // longer notices.
            edittext.gravity = Gravity.TOP
            val lp = edittext.layoutParams
            // The margins are set on the field's own params object before the view goes into the
            // dialog, so the first layout uses them. They apply only when the layout gives the
            // field FrameLayout params; otherwise the inflated margins stay.
            if (lp is FrameLayout.LayoutParams) {
                lp.setMargins(
                    DisplayUtils.dp2px(12f),
                    DisplayUtils.dp2px(11f),
                    DisplayUtils.dp2px(12f),
                    DisplayUtils.dp2px(11f)
                )
            }
            // Assigning this array replaces any filters set by the layout; the 20 here matches the
            // hint.
            edittext.filters = arrayOf(
                LengthLimitFilter(20,"公告最多20个字噢")
            )
            val dialog = BaseDialog(AppGlobals.getCurrentActivity())
            dialog.setDialogTitle(module?.title ?: "")
            dialog.addContent(contentView)
            dialog.hideClose()
            dialog.getCancelButton().setBackgroundResource(R.drawable.bd_fg_ne_btn_bg)
            dialog.getSureButton().setBackgroundResource(R.drawable.bd_fg_op_btn_bg)
            dialog.setCancelButton("取消", CancelClickListener(dialog))
            dialog.setSureButton(
                "保存",
                SaveClickListener(
                    dialog,
                    contentView,
                    edittext
                )
            )
            dialog.show()

            val clickData: MutableMap<String, String> = HashMap()
            clickData["e_name"] = "友团设置_小程序公告修改点击"
            EventTracker.getInstance().onEvent("event_click", clickData)
        }

        inner class SaveClickListener(
            private val dialog: BaseDialog,
            private val contentView: View,
            private val editText: EditText
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Whitespace-only input becomes empty after trim and is rejected, and the dialog
                // stays open.
                val editStr = editText.text.toString().trim()
                if (editStr.isEmpty()) {
                    // The toast is shown only when the dialog context is a ContextThemeWrapper;
                    // otherwise the empty input is dropped without feedback.
                    if (dialog.context is ContextThemeWrapper) {
                        DToast.showToast((dialog.context as ContextThemeWrapper).baseContext, "请输入公告")
                    }
                    return
                }
                saveNotice(editStr)
                dialog.dismiss()
            }
        }

        inner class CancelClickListener(private val dialog: BaseDialog) : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        }
    }

    /**
     * The value is stored under "desc", not "notice". It is dropped when the context is not an
     * FGSettingActivity, though the dialog is still dismissed.
     */
    private fun saveNotice(value: String) {
        (context as? FGSettingActivity)?.updateSetting("desc", value)
    }
}
