/*
 * Renders a pay-page VIP discount row from a PayVipDiscountCell. makeViewInternal inflates the
 * layout and caches its child views, and bindDataInternal then fills in text, colours and images,
 * may show a one-time VipDiscountBubble, and sets up the click that opens the detail dialog. The
 * tip is gated twice: by the per-instance tipShown flag and by the persisted TIP_KEY preference.
 * Once that preference is set, no holder shows the tip again. VipDiscountFactory builds a holder
 * and keeps it in the tag of the view it returns.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.minebex.common.analyse.AnalyseTracker
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory
import com.valsaro.minebex.pay.hotplugui.cell.PayVipDiscountCell
import com.valsaro.minebex.pay.view.PayProductTitleFigureDialog
import com.valsaro.minebex.pay.view.VipDiscountBubble
import com.valsaro.minebex.utils.CartPayConfig
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.minebex.utils.ViewHelper
import java.text.ParseException
import java.text.SimpleDateFormat

class VipDiscountHolder(context: Context) : BaseHolder<Any>(context) {

    /**
     * Last bound cell. The click listener reads it when the row is tapped, so a tap uses the
     * latest bind rather than the cell present when the listener was set.
     */
    private var cell: PayVipDiscountCell? = null

    private var containerView: View? = null
    private var leftIcon: ImageView? = null
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var bgImage: ImageView? = null
    private var questionIcon: ImageView? = null
    private var descTipView: TextView? = null

    /**
     * Guards this instance against showing the bubble more than once across repeated binds,
     * independent of the stored preference.
     */
    private var tipShown: Boolean = false

    override fun makeViewInternal(parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.pay_ui_vip_discount, parent, false)
        containerView = view.findViewById(R.id.cl_vip_discount_container)
        leftIcon = view.findViewById(R.id.iv_left_icon)
        titleView = view.findViewById(R.id.tv_title)
        descView = view.findViewById(R.id.tv_desc)
        descTipView = view.findViewById(R.id.tv_desc_tip)
        bgImage = view.findViewById(R.id.iv_bg)
        questionIcon = view.findViewById(R.id.iv_question_mark)
        return view
    }

    override fun bindDataInternal(cellData: Any?): Boolean {
        // Any other cell type leaves the views untouched. Every path of this method returns false.
        if (cellData !is PayVipDiscountCell) {
            return false
        }

        cell = cellData

        // A null or empty icon URL collapses the icon with GONE instead of loading nothing into a
        // visible view.
        if (!TextUtils.isEmpty(cell?.leftIcon)) {
            leftIcon?.visibility = View.VISIBLE
            ViewHelper.loadImage(context, leftIcon, cell?.leftIcon)
        } else {
            leftIcon?.visibility = View.GONE
        }

        ViewHelper.setPlainText(titleView, cell?.title)
        ViewHelper.setPlainText(descView, cell?.desc)
        if (!TextUtils.isEmpty(cell?.descTip)) {
            descTipView?.visibility = View.VISIBLE
            ViewHelper.setPlainText(descTipView, cell?.descTip)
        } else {
            descTipView?.visibility = View.GONE
        }
        cell?.let { ViewHelper.setTextColorInt(titleView, it.titleColor) }
        cell?.let { ViewHelper.setTextColorInt(descView, it.descColor) }
        ViewHelper.loadImage(context, bgImage, cell?.bgImg)
        // All three conditions must hold: tip text is present, shouldShowTip passes (preference
        // unset and begin date reached), and this holder has not shown the tip yet. The bubble is
        // anchored to descView, and the preference is written immediately so later binds and other
        // holders skip it.
        if (!cell?.tipText.isNullOrEmpty() && shouldShowTip() && !tipShown) {
            // The isNullOrEmpty check just above guarantees tipText is non-null here.
            val tipText = cell?.tipText!!
            VipDiscountBubble(context, tipText).show(descView)
            tipShown = true
            PreferenceUtils.putBoolean(context, TIP_KEY, true)
        }
        // Only a non-null detail makes the row clickable. The dialog receives detail's toString()
        // as its argument.
        if (cell?.detail != null) {
            questionIcon?.visibility = View.VISIBLE
            containerView?.setOnClickListener {
                // context must be a BaseActivity here, or the cast throws on click.
                PayProductTitleFigureDialog.createDialog().show(
                    (context as BaseActivity).supportFragmentManager,
                    cell!!.detail.toString()
                )
                // Each click also logs an event_click analytics event with a fixed event name and
                // the pay router path.
                val map = hashMapOf<String, Any>()
                map["e_name"] = "VIP价说明点击"
                map["router"] = "bb/trade/pay"
                AnalyseTracker.getInstance().trackEvent("event_click", map)
            }
        } else {
            questionIcon?.visibility = View.GONE
            // Replaces any listener set by an earlier bind of this holder, so a row without detail
            // no longer opens the dialog.
            containerView?.setOnClickListener(NoOpClickListener)
        }
        return false
    }

    // The tip is shown once, and only from the configured begin date on.
    private fun shouldShowTip(): Boolean {
        // After TIP_KEY has been stored as true, this returns false permanently.
        if (PreferenceUtils.getBoolean(context, VipDiscountHolder.TIP_KEY)) {
            return false
        }

        val beginTimeStr = CartPayConfig.getVipPayTipBeginTime()
        if (TextUtils.isEmpty(beginTimeStr)) {
            return false
        }

        // The begin time is an eight-digit year-month-day string, parsed as the start of that day
        // in the device's default time zone. An unparseable string falls into the catch and yields
        // false, just as an empty one does above.
        try {
            val beginTime = SimpleDateFormat("yyyyMMdd").parse(beginTimeStr)
            return System.currentTimeMillis() >= beginTime.time
        } catch (e: ParseException) {
            //ignore
        }
        return false
    }

    companion object {
        const val TIP_KEY = "PAY_VIP_DISCOUNT_TIP_KEY"
    }

    /**
     * Keeps the holder in the view's tag so code that holds only the view can reach the holder.
     */
    class VipDiscountFactory : IVHFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val holder = VipDiscountHolder(context)
            return holder.createView(parent).also { it.tag = holder }
        }
    }

}
