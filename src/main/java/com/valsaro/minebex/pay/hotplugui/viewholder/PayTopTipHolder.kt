/*
 * Shows a single urgent-tip text from a PayTopTipCell and hides the whole item when given anything
 * else. Unlike the other holders here, it extends BaseHolder<Any> and binds untyped data.
 * makeViewInternal must fill the lateinit views before binding, and the nested factory tags each
 * view with its holder.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory
import com.valsaro.minebex.pay.hotplugui.cell.PayTopTipCell

class PayTopTipHolder(context: Context) : BaseHolder<Any>(context) {
    private lateinit var rootContainer: View
    private lateinit var tvUrgentTips: TextView
    private lateinit var cell: PayTopTipCell
    /**
     * The inflated root itself is toggled, so a value that is not a tip hides the entire row; true
     * is returned either way.
     */
    override fun bindDataInternal(cellData: Any): Boolean {
        if (cellData is PayTopTipCell) {
            cell = cellData
            tvUrgentTips.setText(cell.mTitle)
            rootContainer.visibility = View.VISIBLE
        } else {
            rootContainer.visibility = View.GONE
        }
        return true
    }

    override fun makeViewInternal(parent: ViewGroup?): View {
        rootContainer = LayoutInflater.from(context).inflate(R.layout.bd_pay_ui_tip, parent, false)
        tvUrgentTips = rootContainer.findViewById(R.id.tv_urgent_tips)
        return rootContainer
    }

    class PayTopTipFactory : IVHFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            var holder = PayTopTipHolder(context)
            var view = holder.createView(parent)
            view.tag = holder
            return view
        }
    }
}
