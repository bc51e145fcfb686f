/*
 * Shows one buyer's name, ID card and delete label from a PayProductBuyerInfoCell, and when the
 * delete label is tapped posts that cell's delete event as a ClickPayload on the default EventBus.
 * The factory creates the holder, builds its view through createView and stores the holder in the
 * view's tag. makeViewInternal fills the lateinit view fields, so it has to run before bindCell
 * reads them.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.valsaro.minebex.base.BdBaseHolder
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory
import com.valsaro.minebex.pay.hotplugui.cell.PayProductBuyerInfoCell
import com.valsaro.minebex.utils.DisplayUtils

import de.greenrobot.event.EventBus

class PayBuyerInfoViewHolder(context: Context) : BdBaseHolder(context) {

    companion object {
        /**
         * lineTopType value that makes the top divider span the full width; any other value, such
         * as 0 or 2, insets it by 12dp on each side.
         */
        private const val TYPE_FULL_WIDTH = 1
    }

    private lateinit var tvName: TextView
    private lateinit var tvIdCard: TextView
    private lateinit var tvDelete: TextView
    private lateinit var rlBuyerInfoContainer: RelativeLayout
    private lateinit var viewLineTop: View

    /**
     * Binding is delegated to bindCell, so this always returns false.
     */
    override fun bindDataInternal(obj: ItemCell<*>?): Boolean {
        return bindCell(obj)
    }

    override fun makeViewInternal(parent: ViewGroup?): View {
        // Inflating with attachToRoot false gives the view the parent's layout params but leaves
        // attaching it to the caller.
        val view = LayoutInflater.from(context).inflate(R.layout.pay_ui_addbuyerinfo_cell, parent, false)
        tvName = view.findViewById<View>(R.id.tv_name) as TextView
        tvIdCard = view.findViewById<View>(R.id.tv_id_card) as TextView
        tvDelete = view.findViewById<View>(R.id.tv_delete) as TextView
        rlBuyerInfoContainer = view.findViewById<View>(R.id.rl_buyer_info_container) as RelativeLayout
        viewLineTop = view.findViewById<View>(R.id.view_line_top) as View
        return view
    }

    override fun getCellBackGround(): View {
        return rlBuyerInfoContainer
    }

    /**
     * A cell of any other type leaves the views and the listener as they were.
     */
    protected fun bindCell(cell: ItemCell<*>?): Boolean {
        if (cell is PayProductBuyerInfoCell) {
            tvName.text = cell.name
            tvIdCard.text = cell.idCard
            tvDelete.text = cell.rightDelete
            // This cast only holds while the divider's parent in the layout is a RelativeLayout;
            // otherwise it throws ClassCastException.
            val layoutParams = viewLineTop.layoutParams as RelativeLayout.LayoutParams
            //线条显示类型
            if (TYPE_FULL_WIDTH == cell.lineTopType) {
                layoutParams.leftMargin = DisplayUtils.dp2px(0f)
                layoutParams.rightMargin = DisplayUtils.dp2px(0f)
            } else {
                layoutParams.leftMargin = DisplayUtils.dp2px(12f)
                layoutParams.rightMargin = DisplayUtils.dp2px(12f)
            }
            // The params must be assigned back, which requests a new layout, for the margin change
            // to be applied.
            viewLineTop.layoutParams = layoutParams
            // Each bind sets a new listener that replaces the old one, so a recycled row deletes
            // the cell it currently shows.
            tvDelete.setOnClickListener(PayBuyerInfoDeleteListener(cell))
        }
        return false
    }

    private class PayBuyerInfoDeleteListener(private val cell: ItemCell<*>) : View.OnClickListener {
        override fun onClick(v: View) {
            val payload = HotPlugModels.ClickPayload()
            // The cell always comes from bindCell as a PayProductBuyerInfoCell, so the cast holds;
            // when it has no delete event, nothing is posted.
            payload.clickEvent = (cell as PayProductBuyerInfoCell?)?.rightDeleteEvent
            if (payload.clickEvent != null) {
                EventBus.getDefault().post(payload)
            }
        }
    }

    class PayBuyerInfoFactory : IVHFactory {

        override fun create(context: Context, parent: ViewGroup): View {
            val holder = PayBuyerInfoViewHolder(context)
            // The `!!` throws if createView returns null.
            val view = holder.createView(parent)!!
            view.tag = holder
            return view
        }
    }
}
