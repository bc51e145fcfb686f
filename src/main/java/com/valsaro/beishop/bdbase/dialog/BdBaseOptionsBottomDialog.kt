/*
 * Builds a bottom sheet of tappable text options under an optional title, with a cancel row that
 * closes it. The constructor inflates the layout and wires the cancel row. Callers then chain
 * setTitleText and addOptions, each of which returns the same dialog. Every option row runs its
 * own listener and then dismisses the sheet.
 */
package com.valsaro.beishop.bdbase.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valsaro.beishop.bdbase.R

/**
 * Description : 选项底部弹窗
 */
class BdBaseOptionsBottomDialog(mContext: Context) : BottomSheetDialog(mContext) {

    private var titleView: TextView? = null
    private var cancelView: TextView? = null
    private var containerLayout: LinearLayout? = null

    init {
        val contentView: View = layoutInflater.inflate(R.layout.layout_base_option_bottom_dialog, null)
        titleView = contentView.findViewById(R.id.tv_title)
        cancelView = contentView.findViewById(R.id.tv_cancel)
        containerLayout = contentView.findViewById(R.id.ll_container)
        setContentView(contentView)

        // Clears the sheet container's background so only the inflated layout's own background
        // shows.
        window?.let { w ->
            val design = w.findViewById<View>(R.id.design_bottom_sheet)
            design?.setBackgroundResource(android.R.color.transparent)
        }

        cancelView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@BdBaseOptionsBottomDialog.dismiss()
            }

        })
    }

    /**
     * A null or empty title hides the title view, and any other text shows it.
     */
    fun setTitleText(title: String?): BdBaseOptionsBottomDialog {
        if (!title.isNullOrEmpty()) {
            titleView?.text = title
            titleView?.visibility = View.VISIBLE
        } else {
            titleView?.visibility = View.GONE
        }
        return this
    }

    /**
     * Rows are appended in argument order, and only the last argument of this call hides its
     * divider. With three options, the first two show dividers. A later call starts a new run.
     */
    fun addOptions(vararg args: OptionItem): BdBaseOptionsBottomDialog {
        var index = 0
        args.forEach { item ->
            val textShow = item.text
            val optionClickListener = item.listener
            val optionView = createOptionView(textShow, optionClickListener, index == args.size - 1)
            containerLayout?.addView(optionView)
            index++
        }
        return this
    }

    private fun createOptionView(
        textShow: String?,
        optionClickListener: View.OnClickListener?,
        isLastItem: Boolean
    ): View {
        val contentView: View =
            LayoutInflater.from(context).inflate(R.layout.layout_options_dialog_text, null)
        val selectTextView: TextView? = contentView.findViewById(R.id.tv_select_text)
        val selectDivider: View? = contentView.findViewById(R.id.view_select_divider)
        selectTextView?.text = textShow
        selectTextView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The caller's listener runs first and then the sheet dismisses; a null listener
                // just dismisses.
                optionClickListener?.onClick(v)
                this@BdBaseOptionsBottomDialog.dismiss()
            }
        })
        selectDivider?.visibility = if (isLastItem) View.GONE else View.VISIBLE

        return contentView
    }

    class OptionItem constructor(val text: String?, val listener: View.OnClickListener?)

}
