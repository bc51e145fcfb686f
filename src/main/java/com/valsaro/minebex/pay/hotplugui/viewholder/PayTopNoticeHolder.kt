/*
 * Binds a PayTopNoticeCell's title into a single text view inside a content layout, and that
 * layout is also the cell background. makeViewInternal fills the two lateinit views and must come
 * before binding. The nested factory tags each created view with its holder.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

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
import com.valsaro.minebex.pay.hotplugui.cell.PayTopNoticeCell

/**
 *  支付页，顶部提示ViewHolder
 */
class PayTopNoticeHolder(context: Context) : BdBaseHolder(context) {
    private lateinit var llContent: LinearLayout
    private lateinit var tvTitle: TextView

    override fun bindDataInternal(o: ItemCell<*>?): Boolean {
        return bindCell(o as ItemCell<*>)
    }

    override fun getCellBackGround(): View {
        return llContent
    }

    override fun makeViewInternal(parent: ViewGroup?): View {
        var view = LayoutInflater.from(context).inflate(R.layout.order_detail_top_notice, parent, false)
        llContent = view.findViewById(R.id.ll_content)
        tvTitle = view.findViewById(R.id.tv_title)
        return view
    }

    /**
     * Does nothing for null or for cells that are not notice cells. An empty title leaves the text
     * and selected state from any earlier binding in place, while a non-empty one is shown and
     * marks the view selected. Returns false on every path.
     */
    protected fun bindCell(cell: ItemCell<*>?): Boolean {
        cell?.let {
            if (cell is PayTopNoticeCell) {
                if (!TextUtils.isEmpty(cell?.title)) {
                    tvTitle.text = cell?.title
                    tvTitle.isSelected = true
                }
            }
        }
        return false
    }

    class PayTopNoticeFactory : IVHFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            var holder = PayTopNoticeHolder(context)
            var view = holder.createView(parent)
            view.tag = holder
            return view
        }
    }
}
