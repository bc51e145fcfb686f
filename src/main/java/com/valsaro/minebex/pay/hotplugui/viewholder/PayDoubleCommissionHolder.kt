/*
 * Shows a pay row that sets an original commission beside the current one, with a tip line, an
 * optional description and optional help dialogs. makeViewInternal inflates the layout and caches
 * the child views in lateinit fields that bindCell then fills, so the view must be made before any
 * bind. bindDataInternal hands the cell to bindCell, which acts only on a PayDoubleComissionCell.
 * It sets the texts and applies any colors the cell supplies. It wires each question icon to
 * showTipDialog, sizes the tip icon and paints the container, the same view that getCellBackGround
 * returns. Factory builds a holder and its view and keeps the holder in the view's tag.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.valsaro.minebex.base.BdBaseHolder
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory
import com.valsaro.minebex.pay.dialog.CommissionDoubleTipDialog
import com.valsaro.minebex.pay.hotplugui.cell.PayDoubleComissionCell
import com.valsaro.minebex.pay.model.CommissionDoubleTipData
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.utils.ViewHelper
import com.valsaro.beishop.bdbase.BdUtils

class PayDoubleCommissionHolder(context: Context) : BdBaseHolder(context) {
    private lateinit var llContainer: LinearLayout
    private lateinit var ivTip: ImageView
    private lateinit var tvTip: TextView

    private lateinit var tvOriginTip: TextView
    private lateinit var tvOriginCommission: TextView
    private lateinit var tvNowTip: TextView
    private lateinit var tvNowCommission: TextView
    private lateinit var ivOriginQuestion: ImageView
    private lateinit var ivNowQuestion: ImageView
    private lateinit var tvDesc: TextView

    override fun bindDataInternal(data: ItemCell<*>?): Boolean {
        // Null binds nothing.
        return bindCell(data)
    }

    /**
     * Returns the container whose background bindCell replaces with either a gradient or the
     * default drawable.
     */
    override fun getCellBackGround(): View {
        return llContainer
    }

    override fun makeViewInternal(parent: ViewGroup?): View {
        val mItemView = LayoutInflater.from(context).inflate(R.layout.pay_ui_double_eleven_cell, parent, false)
        llContainer = mItemView?.findViewById<LinearLayout>(R.id.ll_container) as LinearLayout
        ivTip = mItemView?.findViewById<ImageView>(R.id.iv_tip) as ImageView
        tvTip = mItemView?.findViewById<TextView>(R.id.tv_tip) as TextView
        tvOriginTip = mItemView?.findViewById<TextView>(R.id.tv_origin_tip) as TextView
        ivOriginQuestion = mItemView?.findViewById<ImageView>(R.id.iv_origin_question) as ImageView
        tvOriginCommission = mItemView?.findViewById<TextView>(R.id.tv_origin_commission) as TextView
        tvNowTip = mItemView?.findViewById<TextView>(R.id.tv_now_tip) as TextView
        tvNowCommission = mItemView?.findViewById<TextView>(R.id.tv_now_commission) as TextView
        ivNowQuestion = mItemView?.findViewById<ImageView>(R.id.iv_now_question) as ImageView
        tvDesc = mItemView?.findViewById<TextView>(R.id.tv_desc) as TextView
        return mItemView
    }

    protected fun bindCell(b: ItemCell<*>?): Boolean {
        if (b is PayDoubleComissionCell) {
            ViewHelper.loadImage(context, ivTip, b.tipIcon)
            // The tip goes through Html.fromHtml, so markup in it shows as styled text rather than
            // as raw tags.
            tvTip?.text = Html.fromHtml(b.tip)
            tvOriginTip?.text = b.originComissionTip
            tvOriginCommission?.text = b.originComission
            tvNowTip?.text = b.nowComissionTip
            tvNowCommission?.text = b.nowComission
            // An empty or null desc hides the line with GONE, so it takes up no space.
            if (!TextUtils.isEmpty(b.desc)) {
                tvDesc?.text = b.desc
                tvDesc?.visibility = View.VISIBLE
            } else {
                tvDesc?.visibility = View.GONE
            }
            // A color is applied only when it is non-empty and starts with '#'. For example,
            // '#FF5500' passes, while 'red' or an empty string is skipped and the text keeps
            // whatever color it had.
            if (!TextUtils.isEmpty(b.originComissionColor) && b.originComissionColor.startsWith("#")) {
                tvOriginCommission?.let {
                    ViewHelper.setTextColorHex(it, b.originComissionColor)
                }
            }
            if (!TextUtils.isEmpty(b.originComissionTipColor) && b.originComissionTipColor.startsWith("#")) {
                tvOriginTip?.let {
                    ViewHelper.setTextColorHex(it, b.originComissionTipColor)
                }
            }
            if (!TextUtils.isEmpty(b.nowComissionColor) && b.nowComissionColor.startsWith("#")) {
                tvNowCommission?.let {
                    ViewHelper.setTextColorHex(it, b.nowComissionColor)
                }
            }
            if (!TextUtils.isEmpty(b.nowComissionTipColor) && b.nowComissionTipColor.startsWith("#")) {
                tvNowTip?.let {
                    ViewHelper.setTextColorHex(it, b.nowComissionTipColor)
                }
            }
            // The question icon shows only when its dialog has a title. The listener captures this
            // cell, so a tap opens the dialog with this cell's left-side title, content and button
            // text.
            if (!TextUtils.isEmpty(b.leftDialogTitle)) {
                ivOriginQuestion?.visibility = View.VISIBLE
                ivOriginQuestion?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        showTipDialog(b.leftDialogTitle, b.leftDialogContent, b.leftDialogBtnDesc)
                    }
                })
            } else {
                ivOriginQuestion?.visibility = View.GONE
            }
            // The same rule holds for the current-commission side, using the right-side dialog
            // fields.
            if (!TextUtils.isEmpty(b.rightDialogTitle)) {
                ivNowQuestion?.visibility = View.VISIBLE
                ivNowQuestion?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        showTipDialog(b.rightDialogTitle, b.rightDialogContent, b.rightDialogBtnDesc)
                    }
                })
            } else {
                ivNowQuestion?.visibility = View.GONE
            }
            // Both sizes must be positive, which also keeps the divisor from being zero. The width
            // scales with the aspect ratio against a 16 dp base: an icon given as 40 by 20 gives
            // 40 / 20 = 2, then 2 × 16 = 32 dp, converted to pixels. The height is left as the
            // layout sets it.
            if (b.tipIconWidth > 0 && b.tipIconheight > 0) {
                val params = ivTip?.getLayoutParams() as ViewGroup.LayoutParams
                params?.width = BdUtils.dp2px((b.tipIconWidth / b.tipIconheight) * ICON_BASE_HEIGHT)
                ivTip?.setLayoutParams(params)
            }

            // With both colors present, the container gets a left-to-right gradient with 6 dp
            // corners; otherwise it falls back to the bg_double_eleven_pay drawable.
            if (!TextUtils.isEmpty(b.leftColor) && !TextUtils.isEmpty(b.rightColor)) {
                val gd = GradientDrawable()
                gd.orientation = GradientDrawable.Orientation.LEFT_RIGHT
                gd.cornerRadius = DisplayUtils.dp2px(6F).toFloat()
                gd.setColors(intArrayOf(Color.parseColor(b.leftColor), Color.parseColor(b.rightColor)))
                llContainer?.background = gd
            } else {
                llContainer?.background = AppCompatResources.getDrawable(context, R.drawable.bg_double_eleven_pay)
            }
        }
        return false
    }

    class Factory : IVHFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val holder = PayDoubleCommissionHolder(context)
            val view = holder.createView(parent)
            view!!.tag = holder
            return view
        }
    }

    /**
     * Wraps the three strings in CommissionDoubleTipData for the dialog. The dialog is built on
     * every call, even when it ends up not shown.
     */
    fun showTipDialog(title: String, content: String, btnDesc: String) {
        var data: CommissionDoubleTipData = CommissionDoubleTipData(title, content, btnDesc)
        val dialog = CommissionDoubleTipDialog(context, data)
        // The dialog opens only while the Activity behind context is still valid.
        if (!BdUtils.isActivityDestroyed(BdUtils.getActivity(context))) {
            dialog.show()
        }
    }

    companion object {
        /**
         * Base height in dp against which the tip icon's width is scaled.
         */
        private const val ICON_BASE_HEIGHT = 16
    }
}
