/*
 * Shows the mini program name row and lets the user edit it in a dialog. bind fills both text
 * views from the module and sets a click listener. Each click inflates a new edit field, prefills
 * it from the displayed value, puts it in a BaseDialog with cancel and save buttons, and logs a
 * click event. Saving trims the input, rejects empty text, and passes the result to the hosting
 * FGSettingActivity under the key "name".
 */
package com.valsaro.beishop.store.fgsetting.holder

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dovar.dtoast.DToast
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.dialog.BaseDialog
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.fgsetting.FGSettingActivity
import com.valsaro.beishop.store.fgsetting.LengthLimitFilter
import com.valsaro.beishop.store.fgsetting.model.FGSettingData

/**
 * Des: 小程序名称
 */
class NameViewHolder(val context: Context, val itemView: View) {

    private val labelView: TextView = itemView.findViewById(R.id.display_label)
    private val valueView: TextView = itemView.findViewById(R.id.display_value)

    /**
     * Each call replaces the row's click listener, so the dialog title comes from the module of
     * the latest bind; a null module passes null for both texts.
     */
    fun bind(module: FGSettingData.FGMiniProgramSetting.NameModule?) {
        BdUtils.setTextOrHide(labelView, module?.title)
        BdUtils.setTextOrHide(valueView, module?.name)

        itemView.setOnClickListener(NameClickListener(module))
    }

    inner class NameClickListener(
        private val module: FGSettingData.FGMiniProgramSetting.NameModule?
    ) :
        View.OnClickListener {
        override fun onClick(view: View?) {
            val contentView =
                LayoutInflater.from(context).inflate(R.layout.recycler_fg_setting_edittext, null)
            val edittext = contentView.findViewById<EditText>(R.id.edt_text)
            edittext.hint = "请输入名称，最多10个字符"
            // The field is prefilled from the shown text rather than from the module, so it starts
            // from whatever bind last displayed.
            edittext.setText(valueView.text)
            edittext.filters = arrayOf(
                LengthLimitFilter(10, "名称最多10个字噢")
            )
            // The dialog is built on MineBexApplication's current activity, while the content view
            // is inflated from this holder's context.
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

            // This event is logged on every click, whether or not the user later saves.
            val clickData: MutableMap<String, String> = HashMap()
            clickData["e_name"] = "友团设置_小程序名称修改点击"
            EventTracker.getInstance().onEvent("event_click", clickData)
        }

        inner class SaveClickListener(
            private val dialog: BaseDialog,
            private val contentView: View,
            private val editText: EditText
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                val editStr = editText.text.toString().trim()
                // Trimming first means input of only spaces, such as "   ", counts as empty and is
                // rejected here, and the dialog stays open for another try.
                if (editStr.isEmpty()) {
                    // The toast appears only when the dialog's context is a ContextThemeWrapper,
                    // and it uses that wrapper's base context; otherwise empty input is rejected
                    // silently.
                    if (dialog.context is ContextThemeWrapper) {
                        DToast.showToast((dialog.context as ContextThemeWrapper).baseContext, "请输入名称")
                    }
                    return
                }
                saveName(editStr)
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
     * If the holder's context is not an FGSettingActivity, nothing is saved, but the save listener
     * still dismisses the dialog.
     */
    private fun saveName(value: String) {
        (context as? FGSettingActivity)?.updateSetting("name", value)
    }
}
