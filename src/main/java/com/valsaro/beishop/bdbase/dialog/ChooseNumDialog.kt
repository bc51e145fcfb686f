/*
 * Edits a purchase quantity in a text field kept between 1 and maxValue, with minus and plus
 * buttons and cancel and confirm actions. Every change passes through setCurrentNum, whose setText
 * re-enters the text watcher; the watcher clamps out-of-range values and shows a toast. The views
 * come from synthetic layout access, so they exist only after initView sets the content view. show
 * opens the dialog only while BdUtils reports the context's activity alive.
 */
package com.valsaro.beishop.bdbase.dialog

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dovar.dtoast.DToast
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.R
import kotlinx.android.synthetic.main.layout_choose_num_dialog.*

//选择数量弹出框
class ChooseNumDialog(context: Context, var iid: String, currentNum: Int, maxValue: Int) : Dialog(context, R.style.dialog_dim) {

    private lateinit var mContentView: View
    private var context: Context?
    var maxValue: Int
    // Holds the chosen quantity; both the text watcher and the buttons write it.
    private var currentNum = 0  //已经选定的数量


    init {
        this.context = context
        this.maxValue = maxValue
        this.currentNum = currentNum
        getWindow()?.setWindowAnimations(R.style.BdBaseDialogAnimation)
        initView()
    }


    private fun initView(): ChooseNumDialog {
        mContentView = getLayoutInflater().inflate(R.layout.layout_choose_num_dialog, null)
        setContentView(mContentView, ViewGroup.LayoutParams(DisplayUtils.dp2px(300f), ViewGroup.LayoutParams.WRAP_CONTENT))

        pay_ui_pdt_num_text.setOnFocusChangeListener { view, b ->
            if (b) {
                pay_ui_pdt_num_text.setSelection(pay_ui_pdt_num_text.length())
            }
        }
        pay_ui_pdt_num_text.addTextChangedListener(object : TextWatcher {
            // Empty text counts as 1 without rewriting the field. Text that fails to parse, such
            // as a number too large for an Int, is ignored and leaves currentNum unchanged.
            override fun afterTextChanged(s: Editable?) {
                try {
                    currentNum = if (TextUtils.isEmpty(s.toString())) {
                        1
                    } else {
                        Integer.parseInt(s.toString())
                    }
                    // With maxValue 5, text of 8 calls setCurrentNum(5). Its setText runs this
                    // watcher again with 5, which passes, and then the toast shows.
                    if (currentNum > maxValue) {
                        setCurrentNum(maxValue)
                        DToast.showToast(context, "最大购买件数为$maxValue")
                    }
                    if (currentNum < 1) {
                        setCurrentNum(1)
                        DToast.showToast(context, "最小购买件数为1")
                    }
                } catch (e: Exception) {
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        pay_ui_pdt_num_text.setText(this.currentNum.toString())
        tv_cancel.setOnClickListener {
            BdUtils.trackPageEvent("编辑数量_取消按钮点击", mapOf(Pair("item_id", iid)))
            dismiss()
        }
        // From 1, minus gives 0, and the watcher then resets the field to 1 and shows the minimum
        // toast.
        pay_ui_pdt_num_minus.setOnClickListener {
            setCurrentNum(--currentNum)
        }
        pay_ui_pdt_num_plus.setOnClickListener {
            setCurrentNum(++currentNum)
        }
        return this
    }

    fun setOnPositiveClick(listener: OnPositiveClick): ChooseNumDialog {
        tv_sure.setOnClickListener {
            BdUtils.trackPageEvent("编辑数量_确定按钮点击", mapOf(Pair("item_id", iid)))
            // Passes the field's raw text, not currentNum.
            listener.onConfirm(pay_ui_pdt_num_text.text.toString())
            dismiss()
        }
        return this
    }



    interface OnPositiveClick {
        fun onConfirm(num: String)
    }

    fun setCurrentNum(num: Int) {
        this.currentNum = num
        pay_ui_pdt_num_text.setText(currentNum.toString())
        pay_ui_pdt_num_text.setSelection(pay_ui_pdt_num_text.length())
    }

    override fun show() {
        val ctx = context
        // If there is no context or BdUtils reports the activity destroyed, nothing shows and no
        // exposure event is sent.
        if (ctx != null && !BdUtils.isActivityDestroyed(BdUtils.getActivity(ctx))) {
            BdUtils.trackEvent("float_start", mapOf(Pair("e_name", "编辑数量_输入框曝光"), Pair("item_id", iid)))
            // Asks for the soft keyboard to open with the dialog.
            getWindow()?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            super.show()
        }
    }
}
