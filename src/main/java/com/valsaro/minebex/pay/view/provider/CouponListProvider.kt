/*
 * Builds the coupon section of the VIP upgrade dialog as a three-column grid that first shows at
 * most three coupons, with a toggle row that expands to the full list and collapses back. The
 * provider inflates the row layout and passes its own context into the holder's bind. The holder
 * keeps one list that both it and the adapter read. Expanding or collapsing rewrites that list in
 * place and calls notifyDataSetChanged instead of creating a new adapter. The expanded flag is a
 * field of the holder, not of the model.
 */
package com.valsaro.minebex.pay.view.provider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.pay.model.DetailDialogBean.InterestsListBean.CouponItemBean
import com.valsaro.minebex.pay.model.DetailDialogBean.InterestsListBean.CouponListModel
import com.valsaro.minebex.pay.view.CouponItemAdapter
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider

/**
 * VIP升级弹窗—优惠券列表
 */
class CouponListProvider :
    MultiViewHolderProvider<CouponListProvider.CouponListHolder, CouponListModel>() {

    override fun createViewHolder(viewGroup: ViewGroup?): RecyclerView.ViewHolder? {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.pay_vip_upgrade_coupon_holder, viewGroup, false)
        return CouponListHolder(view)
    }

    /**
     * A null holder is skipped. Otherwise binding runs with the provider's context.
     */
    override fun bindViewHolder(viewHolder: CouponListHolder?, TiTleModuleBean: CouponListModel?, i: Int) {
        viewHolder?.bind(context, TiTleModuleBean, i)
    }

    class CouponListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_contents) as RecyclerView
        /**
         * The adapter reads from this list, so it is cleared and refilled in place rather than
         * replaced.
         */
        var displayedCoupons: ArrayList<CouponItemBean> = arrayListOf()
        lateinit var couponItemAdapter: CouponItemAdapter
        private val moreLayout: LinearLayout = itemView.findViewById(R.id.ll_more) as LinearLayout
        private val moreText: TextView = itemView.findViewById(R.id.tv_more) as TextView
        /**
         * Chooses the branch of the toggle click: true collapses, false expands.
         */
        private var expanded = false

        fun bind(context: Context?, couponListModel: CouponListModel?, i: Int) {
            // The grid is set on every bind, even when the row ends up hidden.
            recyclerView.layoutManager = GridLayoutManager(context, 3)
            // A null coupon list hides the whole row; the empty check below does the same for a
            // zero-size list.
            if (couponListModel?.couponList == null) {
                itemView.visibility = View.GONE
                return
            }
            couponListModel?.couponList?.let {
                if (it.size == 0) {
                    itemView.visibility = View.GONE
                    return
                }
                itemView.visibility = View.VISIBLE
                displayedCoupons.clear()
                // For example, with five coupons only the first three are copied in at first.
                if (it.size > 3) {
                    displayedCoupons.addAll(it.subList(0, 3))
                } else {
                    displayedCoupons.addAll(it)
                }
                // A new adapter is made on each bind, over the same displayedCoupons object.
                couponItemAdapter = CouponItemAdapter(context, displayedCoupons)
                recyclerView.adapter = couponItemAdapter
                // The toggle appears only with a non-empty couponDesc and more than three coupons.
                // Exactly three coupons, or a missing description, hides it.
                if (!couponListModel.couponDesc.isNullOrEmpty() && it.size > 3) {
                    moreText.text = couponListModel.couponDesc
                    moreLayout.visibility = View.VISIBLE
                    moreLayout.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // Collapsing restores the first three coupons, the couponDesc label
                            // and the down arrow. Context must be non-null because of the !!
                            // below.
                            if (expanded) {
                                BdUtils.trackPageEvent("结算页_VIP升级卡权益弹窗_优惠券收起点击", null)
                                displayedCoupons.clear()
                                displayedCoupons.addAll(it.subList(0, 3))
                                moreText.text = couponListModel.couponDesc
                                couponItemAdapter.notifyDataSetChanged()
                                moreText.setCompoundDrawablesWithIntrinsicBounds(
                                    null, null, ContextCompat.getDrawable(context!!, R.drawable.icon_down_h24)
                                    , null
                                )
                                expanded = false
                            } else {
                                // Expanding shows every coupon, changes the label and switches to
                                // the up arrow.
                                BdUtils.trackPageEvent("结算页_VIP升级卡权益弹窗_更多优惠券点击", null)
                                moreText.text = "点击收起"
                                moreText.setCompoundDrawablesWithIntrinsicBounds(
                                    null, null, ContextCompat.getDrawable(context!!, R.drawable.icon_up_h24)
                                    , null
                                )
                                displayedCoupons.clear()
                                displayedCoupons.addAll(it)
                                couponItemAdapter.notifyDataSetChanged()

                                expanded = true
                            }
                        }

                    })
                } else {
                    // The toggle is hidden explicitly because a reused holder may have shown it
                    // during an earlier bind.
                    moreLayout.visibility = View.GONE
                }
            }
        }
    }
}
