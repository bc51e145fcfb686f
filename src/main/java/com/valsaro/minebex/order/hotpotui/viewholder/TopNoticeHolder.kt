/*
 * Shows a top notice banner for order details. The holder inflates a layout holding a content
 * container and a title, and binding copies the title from an OrderDetailTopNoticeCell. The
 * factory creates the view and tags it with its holder so it can be bound later.
 */
package com.valsaro.minebex.order.hotpotui.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.minebex.base.BdBaseHolder
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory
import com.valsaro.minebex.order.hotpotui.cell.OrderDetailTopNoticeCell

class TopNoticeHolder(context: Context) : BdBaseHolder(context) {
    private lateinit var llContent: LinearLayout
    private lateinit var tvTitle: TextView

    override fun bindDataInternal(data: ItemCell<*>?): Boolean {
        return bindTopNotice(data as ItemCell<*>?)
    }

    override fun getCellBackGround(): View {
        // The content container, not the inflated root, is returned as the cell background view.
        return llContent
    }

    override fun makeViewInternal(inflater: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.order_detail_top_notice, inflater, false)
        llContent = view.findViewById(R.id.ll_content)
        tvTitle = view.findViewById(R.id.tv_title)
        return view
    }

    /**
     * 绑定顶部提示
     */
    protected fun bindTopNotice(cell: ItemCell<*>?): Boolean {
        if (cell is OrderDetailTopNoticeCell) {
            // A null or empty title skips both steps, so the view keeps whatever text and selected
            // state it had before.
            if (!TextUtils.isEmpty(cell.getTitle())) {
                tvTitle.text = cell.getTitle()
                tvTitle.isSelected = true
            }
        }
        // Always false, whatever the cell type.
        return false
    }

    class TopNoticeFactory : IVHFactory {
        override fun create(
            context: Context,
            parent: ViewGroup
        ): View {
            val topNoticeHolder = TopNoticeHolder(context)
            return topNoticeHolder.createView(parent).apply {
                tag = topNoticeHolder
            }
        }
    }
}
