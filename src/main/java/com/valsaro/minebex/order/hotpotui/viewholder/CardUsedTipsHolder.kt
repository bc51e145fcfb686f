/*
 * Renders a payment-card usage row. The holder inflates its layout once and caches the child
 * views. Each bind then fills in the title and price, an optional sized left image, and an
 * optional tip icon; when the icon is shown, a click on the row opens a commission tip dialog. The
 * nested factory builds a holder, creates its view and stores the holder in the view's tag so the
 * view can be bound later. Binding needs makeViewInternal to have run first, because the lateinit
 * view fields are assigned only there.
 */
package com.valsaro.minebex.order.hotpotui.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.minebex.base.BdBaseHolder
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory
import com.valsaro.minebex.pay.dialog.CommissionDoubleTipDialog
import com.valsaro.minebex.pay.hotplugui.cell.PayCardUsedTipsCell
import com.valsaro.minebex.pay.model.CommissionDoubleTipData
import com.valsaro.minebex.utils.ViewHelper
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.extension.loadImgByUrl

class CardUsedTipsHolder(context: Context) : BdBaseHolder(context) {
    /**
     * Holds the last bound cell and is assigned only when a PayCardUsedTipsCell arrives, so
     * reading it before then throws.
     */
    private lateinit var cell: PayCardUsedTipsCell
    private lateinit var rlCellContainer: View
    private lateinit var tvTitle: TextView
    private lateinit var tvPrice: TextView
    private lateinit var ivLeftIcon: ImageView
    private lateinit var ivQuestion: ImageView
    private lateinit var llIconContainer: View

    override fun bindDataInternal(data: ItemCell<*>?): Boolean {
        // Delegates to the binder, so the result is always false, since bindCardUsedTips never
        // returns anything else.
        return bindCardUsedTips(data as ItemCell<*>?)
    }

    override fun getCellBackGround(): View {
        return rlCellContainer
    }

    override fun makeViewInternal(inflater: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.order_card_used_tip_cell, inflater, false)
        rlCellContainer = view.findViewById(R.id.rl_cell_container)
        tvTitle = view.findViewById(R.id.tv_title)
        tvPrice = view.findViewById(R.id.tv_price)
        ivLeftIcon = view.findViewById(R.id.iv_left_icon)
        ivQuestion = view.findViewById(R.id.iv_question)
        llIconContainer = view.findViewById(R.id.ll_icon_container)
        return view
    }

    /**
     * 绑定卡使用提示
     */
    protected fun bindCardUsedTips(itemCell: ItemCell<*>?): Boolean {
        // Any other cell type leaves every view exactly as the previous bind left it.
        if (itemCell is PayCardUsedTipsCell) {
            cell = itemCell as PayCardUsedTipsCell
            tvTitle.setText(cell.cardUsed)
            tvPrice.text = cell.valuePrice

            if (null != cell.tipData) {
                ViewHelper.loadImage(context, ivQuestion, cell.tipData?.get("tip_icon")?.asString)
                // The listener builds its dialog data from the captured cell's payTipModle rather
                // than from tipData, and it is attached only when tipData is non-null.
                rlCellContainer.setOnClickListener {
                    val tipData = CommissionDoubleTipData(
                        itemCell.payTipModle?.title,
                        itemCell.payTipModle?.commissionContents,
                        itemCell.payTipModle?.buttonDesc
                    )
                    CommissionDoubleTipDialog(context, tipData).show()
                }
            }
            if (null != cell.cardImgData) {
                // The else branch runs only when img is non-empty, which implies cardImgData is
                // non-null, so the non-null assertions below hold.
                if (cell.cardImgData?.img.isNullOrEmpty()) {
                    ivLeftIcon.visibility = View.GONE
                } else {
                    ivLeftIcon.visibility = View.VISIBLE
                    ivLeftIcon.loadImgByUrl(cell.cardImgData?.img)
                    ivLeftIcon.layoutParams.let {
                        // Width and height are halved before the dp conversion: an imgWidth of 48
                        // becomes 24 dp, which dp2px then turns into pixels.
                        it.width = BdUtils.dp2px(cell.cardImgData!!.imgWidth / 2.0f)
                        it.height = BdUtils.dp2px(cell.cardImgData!!.imgHeight / 2.0f)
                    }
                }
            }
            if (getRadiusType(itemCell) == 0) llIconContainer.layoutParams.width =
                ViewGroup.LayoutParams.WRAP_CONTENT
        }
        return false
    }

    class CardUsedTipsFactory : IVHFactory {
        override fun create(
            context: Context,
            parent: ViewGroup
        ): View {
            val cardUsedTipsHolder = CardUsedTipsHolder(context)
            return cardUsedTipsHolder.createView(parent).also {
                it.tag = cardUsedTipsHolder
            }
        }
    }
}
