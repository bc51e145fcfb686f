/*
 * Renders a VIP experience card row from a PayVipExperienceCardCell. makeViewInternal inflates the
 * layout and caches its child views, and bindDataInternal fills in title, description, their
 * colours and the background image. When the cell carries a dialog title, a question icon appears
 * that opens a CommissionDoubleTipDialog built from the cell's dialog fields. containerLayout is
 * lateinit, so makeViewInternal must run before bindDataInternal or getCellBackGround, or the
 * access throws.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.minebex.base.BdBaseHolder
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory
import com.valsaro.minebex.pay.dialog.CommissionDoubleTipDialog
import com.valsaro.minebex.pay.hotplugui.cell.PayVipExperienceCardCell
import com.valsaro.minebex.pay.model.CommissionDoubleTipData
import com.valsaro.minebex.utils.ViewHelper
import com.valsaro.beishop.bdbase.BdUtils

class VipExperienceCardHolder(context: Context) : BdBaseHolder(context) {

    private var cell: PayVipExperienceCardCell? = null

    private lateinit var containerLayout: FrameLayout
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var bgImage: ImageView? = null
    private var questionIcon: ImageView? = null

    override fun makeViewInternal(parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.pay_ui_vip_experience_card, parent, false)
        containerLayout = view.findViewById(R.id.fl_container)
        titleView = view.findViewById(R.id.tv_title)
        descView = view.findViewById(R.id.tv_desc)
        bgImage = view.findViewById(R.id.iv_bg)
        questionIcon = view.findViewById(R.id.iv_question)
        return view
    }

    /**
     * The parameter shadows the field, which is why the code below writes this.cell explicitly.
     * Cells of any other type are ignored, and every path returns false.
     */
    override fun bindDataInternal(cell: ItemCell<*>?): Boolean {
        if (cell !is PayVipExperienceCardCell) {
            return false
        }

        this.cell = cell

        ViewHelper.setPlainText(titleView, this.cell?.title)
        ViewHelper.setPlainText(descView, this.cell?.desc)
        this.cell?.let { ViewHelper.setTextColorInt(titleView, it.titleColor) }
        this.cell?.let { ViewHelper.setTextColorInt(descView, it.descColor) }
        ViewHelper.loadImage(context, bgImage, this.cell?.bgImg)

        if (!TextUtils.isEmpty(this.cell?.dialogTitle)) {
            questionIcon?.visibility = View.VISIBLE
            // The dialog title, content and button text are read when the icon is tapped, from
            // whichever cell was bound last, not captured at bind time.
            questionIcon?.setOnClickListener {
                val data = CommissionDoubleTipData(
                    this@VipExperienceCardHolder.cell?.dialogTitle,
                    this@VipExperienceCardHolder.cell?.dialogContent,
                    this@VipExperienceCardHolder.cell?.dialogBtnDesc
                )
                val dialog = CommissionDoubleTipDialog(context, data)
                // If the activity resolved from the context is destroyed, the dialog is not shown
                // and the tap has no visible effect.
                if (!BdUtils.isActivityDestroyed(BdUtils.getActivity(context))) {
                    dialog.show()
                }
            }
        } else {
            questionIcon?.visibility = View.GONE
        }
        // Cleared on every bind, so the container never keeps a background from its layout or from
        // an earlier bind.
        containerLayout.background = null
        return false
    }

    /**
     * Exposes the container, whose background was cleared above, as this cell's background view.
     */
    override fun getCellBackGround(): View = containerLayout

    /**
     * Like VipDiscountFactory, it creates a holder and keeps it in the returned view's tag.
     */
    class VipExperienceCardFactory : IVHFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val holder = VipExperienceCardHolder(context)
            return holder.createView(parent).also { it.tag = holder }
        }
    }

}
