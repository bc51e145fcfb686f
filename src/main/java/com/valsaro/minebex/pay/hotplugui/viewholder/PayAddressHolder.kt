/*
 * Shows a pay-page address row and reports taps on it. makeViewInternal inflates the layout and
 * caches its child views in fields. bindDataInternal reads those fields, so it must run after
 * them; a bind before would throw on the null or lateinit fields. Binding acts only on a
 * PayAddressNewCell: it shows either the address details or an empty-state prompt, and gives the
 * visible part a click listener that posts the cell's click event on the default EventBus. Factory
 * builds a holder and its view and keeps the holder in the view's tag.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory
import com.valsaro.minebex.pay.hotplugui.cell.PayAddressNewCell
import com.valsaro.minebex.utils.ViewHelper

import de.greenrobot.event.EventBus

class PayAddressHolder(context: Context) : BaseHolder<Any>(context) {
    private var noAddressLayout: RelativeLayout? = null
    private var tvEditAddress: TextView? = null

    private var ivDecoration: ImageView? = null
    private var addressContainer: RelativeLayout? = null
    private var tvCustomName: TextView? = null
    /**
     * If this lateinit field is read before makeViewInternal assigns it, the read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvPhoneNum: TextView
    private var tvCustomAddress: TextView? = null
    private var ivLocation: ImageView? = null
    private var ivRightImage: ImageView? = null
    /**
     * Holds the last bound cell; the click listeners read it when tapped, not when they are set,
     * so a tap posts the click event of the cell bound most recently.
     */
    private var addressCell: PayAddressNewCell? = null
    override fun makeViewInternal(parent: ViewGroup): View {
        // Passing parent with attachToRoot false gives the row layout params from parent while
        // leaving the attaching to the caller.
        val mItemView = LayoutInflater.from(context).inflate(R.layout.pay_ui_new_address_cell, parent, false)
        noAddressLayout = mItemView.findViewById<View>(R.id.rl_no_address) as RelativeLayout
        tvEditAddress = mItemView.findViewById<View>(R.id.tv_edit_address) as TextView
        addressContainer = mItemView.findViewById<View>(R.id.rl_address_container) as RelativeLayout
        tvCustomName = mItemView.findViewById<View>(R.id.tv_custom_name) as TextView
        tvPhoneNum = mItemView.findViewById(R.id.tv_phone_num)
        tvCustomAddress = mItemView.findViewById<View>(R.id.tv_custom_address) as TextView
        ivLocation = mItemView.findViewById<View>(R.id.ic_pay_address) as ImageView
        ivRightImage = mItemView.findViewById<View>(R.id.ic_arrow_mid) as ImageView
        return mItemView
    }

    override fun bindDataInternal(cellData: Any?): Boolean {
        if (cellData is PayAddressNewCell) {
            addressCell = cellData
            // Each branch sets the visibility of both layouts explicitly, so the row shows the
            // right state whatever an earlier bind left behind.
            if (addressCell!!.hasAddress) {
                noAddressLayout!!.visibility = View.GONE
                addressContainer!!.visibility = View.VISIBLE
                ViewHelper.setPlainText(tvCustomName, addressCell!!.clientName)
                ViewHelper.setPlainText(tvCustomAddress, addressCell!!.address)
                ViewHelper.setPlainText(tvPhoneNum, addressCell!!.phoneName)
                ViewHelper.loadImage(context, ivLocation, addressCell!!.locationIcon)
                ViewHelper.loadImage(context, ivRightImage, addressCell!!.rightImage)
                addressContainer!!.setOnClickListener {
                    val payload = HotPlugModels.ClickPayload()
                    payload.clickEvent = addressCell!!.getClickEvent()
                    EventBus.getDefault().post(payload)
                }
            } else {
                noAddressLayout!!.visibility = View.VISIBLE
                addressContainer!!.visibility = View.GONE
                // In the empty state only emptyLabel is set; the name, address and phone views
                // keep their old text but stay hidden.
                ViewHelper.setPlainText(tvEditAddress, addressCell!!.emptyLabel)
                noAddressLayout!!.setOnClickListener {
                    val payload = HotPlugModels.ClickPayload()
                    payload.clickEvent = addressCell!!.getClickEvent()
                    EventBus.getDefault().post(payload)
                }
            }

            // 临时把 aid 换成 pay_open_address_aid 发送一次事件，发送后恢复原值
            val payload: HotPlugModels.ClickPayload = HotPlugModels.ClickPayload()
            payload.clickEvent = addressCell!!.getClickEvent()
            val oldAid = payload.clickEvent.getParameterString("aid")
            payload.clickEvent.putParameter("aid", "pay_open_address_aid")
            // This post runs on every bind of a PayAddressNewCell with no tap involved, so
            // subscribers get one event per bind.
            EventBus.getDefault().post(payload)
            payload.clickEvent.putParameter("aid", oldAid)
        }
        return false
    }

    class Factory : IVHFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val holder = PayAddressHolder(context)
            val view = holder.createView(parent)
            // The tag lets code that holds only the view get back its holder.
            view!!.tag = holder
            return view
        }
    }

}
