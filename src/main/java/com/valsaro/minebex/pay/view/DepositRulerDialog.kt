/*
 * Shows a bottom-anchored, full-width dialog listing deposit rules from a LabelInfo: a title, a
 * RecyclerView of rule items with a title and content each, and a bottom button. onCreate sets the
 * content view first, then adjusts the window, then wires the close icon, title, list adapter and
 * button. The nested Adapter reads the item list from labelInfo and fills each ViewHolder. The
 * button reports to the OnBtnClickListener and then closes the dialog.
 */
package com.valsaro.minebex.pay.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.pay.hotplugui.cell.DepositRuleInfoCell

class DepositRulerDialog(
    context: Context,
    var labelInfo: DepositRuleInfoCell.RightLabelInfo.LabelInfo?,
    var listener: OnBtnClickListener
) : Dialog(context, R.style.dialog_dim) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_deposit_ruler)
        initWindow()
        findViewById<ImageView?>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
        findViewById<TextView?>(R.id.tv_title)?.text = labelInfo?.title
        findViewById<RecyclerView?>(R.id.rv_list)?.layoutManager = LinearLayoutManager(context)
        // A null labelInfo or a null items list gives an empty list, because getItemCount falls
        // back to 0.
        findViewById<RecyclerView?>(R.id.rv_list)?.adapter = Adapter(context, labelInfo?.items)
        findViewById<TextView?>(R.id.tv_bottom)?.setOnClickListener {
            // The listener runs before dismiss, so it is called while the dialog is still showing.
            listener.onButtonClick(findViewById<TextView>(R.id.tvBtnBottom))
            dismiss()
        }
    }

    /**
     * 初始化Window 底部显示 宽度占满
     */
    private fun initWindow() {
        // A transparent background lets the layout's own background show instead of the default
        // dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layoutParams = window?.attributes
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.width = LayoutParams.MATCH_PARENT
        window?.attributes = layoutParams
        // Tapping outside also dismisses the dialog, and in that case the listener is not called.
        setCanceledOnTouchOutside(true)
    }


    class Adapter(
        var context: Context,
        var items: List<DepositRuleInfoCell.RightLabelInfo.LabelInfo.RuleItem>?,
    ) : RecyclerView.Adapter<ViewHolder?>() {
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            bindItem(holder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return onCreateItemViewHolder(parent, viewType)
        }

        override fun getItemCount() = items?.size ?: 0

        /**
         * position stays within range because getItemCount bounds it. A null item sets the text to
         * null instead of throwing, and a missing view is skipped.
         */
        fun bindItem(viewHolder: ViewHolder, position: Int) {
            viewHolder.titleView?.let {
                it.text = items?.get(position)?.title
            }
            viewHolder.contentView?.let {
                it.text = items?.get(position)?.content
            }
        }

        fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_deposit_ruler, parent, false)
            return ViewHolder(view)
        }

    }


    /**
     * The views are looked up once per holder. Either one stays null if the item layout has no
     * view with that id.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var titleView: TextView? = null
        var contentView: TextView? = null

        init {
            titleView = view.findViewById(R.id.tv_title)
            contentView = view.findViewById(R.id.tv_content)
        }

    }

    interface OnBtnClickListener {
        fun onButtonClick(view: View?)
    }

}
