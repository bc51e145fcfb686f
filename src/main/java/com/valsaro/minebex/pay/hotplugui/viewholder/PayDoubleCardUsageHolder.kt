/*
 * Shows a checkout tip cell whose text comes from the bound PayDoubleCardUsageCell and, when
 * tapped, opens a CommissionDoubleTipDialog built from the cell's tip title, content and button
 * text. makeViewInternal assigns the lateinit views, so it has to run before bindCell writes to
 * them. ViewFactory builds the view through createView and stores the holder as the view's tag.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.valsaro.minebex.analyse.AnalyseManager
import com.valsaro.minebex.base.BdBaseHolder
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory
import com.valsaro.minebex.pay.dialog.CommissionDoubleTipDialog
import com.valsaro.minebex.pay.hotplugui.cell.PayDoubleCardUsageCell
import com.valsaro.minebex.pay.model.CommissionDoubleTipData

class PayDoubleCardUsageHolder(context: Context) : BdBaseHolder(context) {


    private lateinit var rlContainer: RelativeLayout
    private lateinit var tvTip: TextView

    override fun bindDataInternal(o: ItemCell<*>?): Boolean {
        // A null o fails this non-null cast before bindCell's own type check is reached.
        return bindCell(o as ItemCell<*>)
    }

    override fun getCellBackGround(): View {
        return rlContainer
    }

    override fun makeViewInternal(parent: ViewGroup?): View {
        val rootView = LayoutInflater.from(context).inflate(R.layout.pay_ui_double_eleven_usage_cell, parent, false)
        rlContainer = rootView.findViewById<View>(R.id.rl_container) as RelativeLayout
        tvTip = rootView.findViewById<View>(R.id.tv_tip) as TextView

        return rootView
    }

    protected fun bindCell(cell: ItemCell<*>?): Boolean {
        if(cell is PayDoubleCardUsageCell) {
            tvTip.text = cell.useTip
            // Each bind replaces the listener, so a click always reads the cell from the most
            // recent bind.
            rlContainer.setOnClickListener {
                // Null or empty content turns the click into a no-op, so no dialog opens with a
                // blank body.
                if (!TextUtils.isEmpty(cell.tipDataContent)) {
                    val data = CommissionDoubleTipData(cell.tipDataTitle, cell.tipDataContent, cell.tipDataBtnDesc)

                    // The router entry is null when AnalyseManager has no instance or no current
                    // page info.
                    val dialog = CommissionDoubleTipDialog(context, data, mapOf("router" to AnalyseManager.getInstance()?.currentPageInfo?.routerName, "e_name" to "结算页佣金翻倍卡计算规则弹窗_曝光"))
                    dialog.show()
                }
            }
        }
        // Returns false whether or not the cell was a PayDoubleCardUsageCell.
        return false
    }

    class ViewFactory : IVHFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val holder = PayDoubleCardUsageHolder(context)
            val view = holder.createView(parent)!!
            view.tag = holder
            return view
        }
    }
}
