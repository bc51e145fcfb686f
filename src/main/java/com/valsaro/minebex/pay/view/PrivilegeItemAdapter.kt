/*
 * Adapter for the privilege items of one interests entry, built on PageRecyclerViewAdapter. It
 * inflates pay_vip_upgrade_privilege_item for each row, and PrivilegeItemHolder binds each
 * PrivilegeItemBean's text and icon URL into that row.
 */
package com.valsaro.minebex.pay.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter
import com.valsaro.minebex.pay.model.DetailDialogBean
import com.valsaro.beishop.bdbase.extension.loadImgByUrl

class PrivilegeItemAdapter(
    context: Context?,
    data: List<DetailDialogBean.InterestsListBean.PrivilegeItemBean>?
) :
    PageRecyclerViewAdapter<DetailDialogBean.InterestsListBean.PrivilegeItemBean>(context, data) {

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // parent is asserted non-null, so a null parent throws here.
        return PrivilegeItemHolder(
            LayoutInflater.from(parent!!.context).inflate(
                R.layout.pay_vip_upgrade_privilege_item,
                parent,
                false
            )
        )
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val discountListModel = getItem(position)
        (holder as PrivilegeItemHolder).bind(
            mContext, discountListModel, position, true
        )
    }

    class PrivilegeItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.text)
        private val iconView: ImageView = itemView.findViewById(R.id.icon)

        fun bind(
            context: Context?,
            discountListModel: DetailDialogBean.InterestsListBean.PrivilegeItemBean,
            position: Int,
            flag: Boolean
        ) {
            textView.text = discountListModel.text
            iconView.loadImgByUrl(discountListModel.icon)
        }
    }
}
