/*
 * Builds the discount section of the VIP upgrade dialog as a vertical list, or hides the row when
 * there are no discounts. The provider inflates the row layout and passes its context to the
 * holder. Each bind gives the list's RecyclerView a new adapter over the model's list.
 */
package com.valsaro.minebex.pay.view.provider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.pay.model.DetailDialogBean.InterestsListBean.DiscountListModel
import com.valsaro.minebex.pay.view.DisCountItemAdapter
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider

/**
 * VIP升级弹窗—折扣列表
 */
class DiscountListProvider :
    MultiViewHolderProvider<DiscountListProvider.DiscountListHolder, DiscountListModel>() {

    override fun createViewHolder(viewGroup: ViewGroup?): RecyclerView.ViewHolder? {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.pay_vip_upgrade_discount_holder, viewGroup, false)
        return DiscountListHolder(view)
    }

    /**
     * A null holder is skipped. Otherwise the provider's context goes to bind.
     */
    override fun bindViewHolder(viewHolder: DiscountListHolder?, TiTleModuleBean: DiscountListModel?, i: Int) {
        viewHolder?.bind(context, TiTleModuleBean, i)
    }

    class DiscountListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_contents) as RecyclerView

        lateinit var discountItemAdapter: DisCountItemAdapter

        fun bind(context: Context?, discountListModel: DiscountListModel?, i: Int) {
            // The vertical layout manager is set before the emptiness check, so hidden rows get
            // one too.
            recyclerView.layoutManager = LinearLayoutManager(context)
            // A null model, a null list or a zero-size list hides the row. The !! is reached only
            // after the null check has passed.
            if (discountListModel?.discountList == null || discountListModel.discountList!!.size == 0) {
                itemView.visibility = View.GONE
                return
            }
            itemView.visibility = View.VISIBLE
            val discountList = discountListModel.discountList
            // The model's list goes to the adapter directly; no copy is made here.
            discountItemAdapter = DisCountItemAdapter(context, discountList)
            recyclerView.adapter = discountItemAdapter
        }
    }
}
