/*
 * Renders a row with a used card's title and price from a PayCardUsedTipsCell. makeViewInternal
 * inflates the layout into lateinit fields, so it must run before any bind or getCellBackGround
 * call, which would otherwise throw. bindCardUsedTips sets the texts, then optionally adds a
 * question icon that opens a tip dialog and a left icon sized from the cell's image data. The
 * nested factory creates the holder's view and keeps the holder in its tag.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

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

class PayCardUsedTipsHolder : BdBaseHolder {
    private lateinit var mRlCellContainer: View
    private lateinit var mTvTitle: TextView
    private lateinit var mTvPrice: TextView
    private lateinit var mIvLeftIcon: ImageView
    private lateinit var mIvQuestion: ImageView
    private lateinit var mLlIconContainer: View
    private lateinit var mCell: PayCardUsedTipsCell

    constructor(context: Context) : super(context)

    override fun bindDataInternal(o: ItemCell<*>?): Boolean {
        // Null binds nothing.
        return bindCardUsedTips(o)
    }

    override fun getCellBackGround(): View {
        return mRlCellContainer
    }

    override fun makeViewInternal(parent: ViewGroup?): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.pay_card_used_tip_cell, parent, false)
        mRlCellContainer = view.findViewById(R.id.rl_cell_container)
        mTvTitle = view.findViewById(R.id.tv_title)
        mTvPrice = view.findViewById(R.id.tv_price)
        mIvLeftIcon = view.findViewById(R.id.iv_left_icon)
        mIvQuestion = view.findViewById(R.id.iv_question)
        mLlIconContainer =view.findViewById<View>(R.id.ll_icon_container)
        return view
    }

    /**
     * Only a PayCardUsedTipsCell is bound, any other cell type leaves the views as they were, and
     * false is returned in every case.
     */
    protected fun bindCardUsedTips(b: ItemCell<*>?) :Boolean{
        if (b is PayCardUsedTipsCell){
            mCell = b
            mTvTitle.setText(mCell.cardUsed)
            mTvPrice.text = mCell.valuePrice
            // tipData only decides whether the tap is wired and supplies the icon URL from its
            // tip_icon entry, while the dialog text comes from payTipModle, each field of which
            // may be null.
            if (mCell.tipData != null){
                ViewHelper.loadImage(context, mIvQuestion, mCell.tipData?.get("tip_icon")?.asString)
                mRlCellContainer.setOnClickListener{
                    val commissionDoubleTipData = CommissionDoubleTipData(b.payTipModle?.title, b.payTipModle?.commissionContents, b.payTipModle?.buttonDesc)
                    val dialog = CommissionDoubleTipDialog(context, commissionDoubleTipData)
                    dialog.show()
                }
            }
            if (mCell.cardImgData != null){
                mIvLeftIcon.loadImgByUrl(mCell.cardImgData?.img)
                // Both image sizes are halved before the dp conversion: an imgWidth of 48 is
                // passed to dp2px as 24f.
                mIvLeftIcon.layoutParams.width = BdUtils.dp2px(mCell.cardImgData!!.imgWidth / 2f)
                mIvLeftIcon.layoutParams.height = BdUtils.dp2px(mCell.cardImgData!!.imgHeight / 2f)
            }


            // When getRadiusType gives 0, the icon container shrinks to its content, and any other
            // value keeps the width from the layout.
            if (getRadiusType(b) == 0){
                mLlIconContainer.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        return false

    }

    class CardUsedTipsViewHolderFactory : IVHFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val holder = PayCardUsedTipsHolder(context)
            // The result of createView is asserted non-null, so a null view throws here instead of
            // reaching the caller.
            val payCardUsedTipsView: View = holder.createView(parent)!!
            payCardUsedTipsView.tag = holder
            return payCardUsedTipsView
        }
    }
}
