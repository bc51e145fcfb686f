/*
 * Shows coupon items in a RecyclerView, each cell bound from a CouponItemBean. The adapter
 * inflates one holder per cell and passes each item to the holder's bindData. bindData fills the
 * texts and sizes the content box from the screen width. Because the size depends only on the
 * screen, every cell gets the same box whatever its data.
 */
package com.valsaro.minebex.pay.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obterel.education.extension.view.setTextOrGone
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter
import com.valsaro.minebex.pay.model.DetailDialogBean
import com.valsaro.minebex.utils.DisplayUtils

class CouponItemAdapter(context: Context?, data: MutableList<DetailDialogBean.InterestsListBean.CouponItemBean>?)
    : PageRecyclerViewAdapter<DetailDialogBean.InterestsListBean.CouponItemBean>(context, data) {
    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // parent is force-unwrapped, so a null parent throws. The view is inflated without being
        // attached, and RecyclerView adds it later.
        return CouponItemAdapter.CouponItemHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.pay_vip_upgrade_coupon_item, parent, false))
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        var item = getItem(position)
        (holder as CouponItemAdapter.CouponItemHolder).bindData(mContext, item, position, true)
    }

    class CouponItemHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvCouponCount: TextView = itemView.findViewById<TextView>(R.id.tv_coupon_count)
        private val tvPrice: TextView = itemView.findViewById<TextView>(R.id.tv_price)
        private val tvDiscountDesc: TextView = itemView.findViewById<TextView>(R.id.tv_discount_desc)
        private val tvDesc: TextView = itemView.findViewById<TextView>(R.id.tv_desc)
        private val divider = itemView.findViewById<View>(R.id.divider)
        private val rlContent = itemView.findViewById<View>(R.id.rl_content)

        fun bindData(context: Context?, discountListModel: DetailDialogBean.InterestsListBean.CouponItemBean, position: Int, isLast: kotlin.Boolean) {
            tvPrice.text = discountListModel.price
            tvCouponCount.setTextOrGone(discountListModel.couponCount)
            tvDiscountDesc.setTextOrGone(discountListModel.discountDesc)
            tvDesc.setTextOrGone(discountListModel.desc)
            // The box keeps a 215:150 shape scaled to a 750-unit-wide design. On a 1080 px screen
            // it is 1080*215/750 = 309 px wide, because integer division drops the fraction, and
            // 1080*150/750 = 216 px tall.
            val width = DisplayUtils.getScreenWidth(AppGlobals.getApplication()) * 215 / 750
            val height = DisplayUtils.getScreenWidth(AppGlobals.getApplication()) * 150 / 750
            // The params are edited in place and then assigned back, which makes the view request
            // a new layout with the new size.
            val layoutParams = rlContent.layoutParams
            layoutParams.width = width
            layoutParams.height = height
            rlContent.layoutParams = layoutParams
        }
    }
}
