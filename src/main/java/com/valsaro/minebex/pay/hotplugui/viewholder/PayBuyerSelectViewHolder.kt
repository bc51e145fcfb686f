/*
 * Shows a buyer-selection row with a tip, a description and a select label from a
 * PayProductBuyerInfoSelectCell, and decides what a tap on the row does. If the cell's click event
 * is an UnknownEvent of type "pay_product_buyer_info_show", the tap opens RealBuyerSelectDialog.
 * The dialog receives the buyer IDs that are already selected and the number of selections needed,
 * both read from that event's parameters. Every other event, including a null one, is handed to
 * EventCenter.dispatch. The factory builds the holder and its view and tags the view with the
 * holder.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.base.BdBaseHolder
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.dialog.RealBuyerSelectDialog
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownEvent
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory
import com.valsaro.minebex.pay.hotplugui.cell.PayProductBuyerInfoSelectCell

class PayBuyerSelectViewHolder(context: Context) : BdBaseHolder(context) {

    private lateinit var tvTip: TextView
    private lateinit var tvTipDesc: TextView
    private lateinit var tvBuyerSelect: TextView
    private lateinit var rlContainer: RelativeLayout

    /**
     * This returns bindCell's result, which is always false.
     */
    override fun bindDataInternal(obj: ItemCell<*>?): Boolean {
        return bindCell(obj)
    }

    override fun getCellBackGround(): View {
        return rlContainer
    }

    override fun makeViewInternal(parent: ViewGroup?): View {
        // This fills the lateinit fields that bindCell reads, so it must run before any bind.
        val view = LayoutInflater.from(context).inflate(R.layout.pay_ui_add_buyerinfo_select_cell, parent, false)
        tvTip = view.findViewById<View>(R.id.tv_buyer_tip) as TextView
        tvTipDesc = view.findViewById<View>(R.id.tv_buyer_desc) as TextView
        tvBuyerSelect = view.findViewById<View>(R.id.tv_buyer_select) as TextView
        rlContainer = view.findViewById<View>(R.id.rl_container) as RelativeLayout
        return view
    }

    /**
     * A cell of any other type leaves the texts and the click listener unchanged.
     */
    protected fun bindCell(cell: ItemCell<*>?): Boolean {
        if (cell is PayProductBuyerInfoSelectCell) {
            tvTip.text = cell.leftTip
            tvTipDesc.text = cell.leftTipDesc
            tvBuyerSelect.text = cell.selectText
            // The listener reads cell.clickEvent when the row is tapped, not when it is bound.
            // Setting a new listener on each bind keeps a recycled row tied to its latest cell.
            rlContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (cell.clickEvent is UnknownEvent) {
                        val event = cell.clickEvent as UnknownEvent
                        // Putting the literal first means a null type simply fails the comparison.
                        if ("pay_product_buyer_info_show" == event.type) {
                            val selectBuyerIds = ArrayList<String>()
                            // If the parameter is absent, the list stays empty and the dialog
                            // opens with no buyers preselected.
                            val selectBuyerIdsStr = cell.clickEvent?.getParameterString("select_buyer_ids")
                            if (selectBuyerIdsStr != null) {
                                // For example, "12,34" gives "12" and "34", but "12, 34" keeps the
                                // leading space in " 34", and an empty string adds one empty ID.
                                val selectBuyerArr = selectBuyerIdsStr.split(",")
                                for (id in selectBuyerArr) {
                                    selectBuyerIds.add(id)
                                }
                            }
                            val dialog = RealBuyerSelectDialog.newInstance()
                            // context must be a BaseActivity, or this cast throws.
                            val manager = (context as BaseActivity).supportFragmentManager
                            // The dialog is tagged with its class name. The required count falls
                            // back to 0 when getParameterInt yields null.
                            dialog.show(manager,
                                    RealBuyerSelectDialog::class.java.name, cell.clickEvent?.getParameterInt("num_select_need") ?: 0, selectBuyerIds)
                        } else {
                            EventCenter.dispatch(context, cell.clickEvent)
                        }
                    } else {
                        // Events that are not UnknownEvents, including a null clickEvent, reach
                        // dispatch unchanged.
                        EventCenter.dispatch(context, cell.clickEvent)
                    }
                }
            })
        }
        return false
    }

    class PayBuyerSelectFactory : IVHFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val holder = PayBuyerSelectViewHolder(context)
            // The `!!` throws if createView returns null. The tag lets the holder be recovered
            // from the view.
            val view = holder.createView(parent)!!
            view.tag = holder
            return view
        }
    }
}
