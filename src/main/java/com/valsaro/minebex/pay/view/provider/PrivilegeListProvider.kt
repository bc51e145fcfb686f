/*
 * Builds the privilege section of the VIP upgrade dialog as a four-column grid, or hides the row
 * when there are no privileges. The provider inflates the row layout and passes its context to the
 * holder. Each bind makes a new adapter over the model's list.
 */
package com.valsaro.minebex.pay.view.provider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.pay.model.DetailDialogBean.InterestsListBean.PrivilegeListModel
import com.valsaro.minebex.pay.view.PrivilegeItemAdapter
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider

/**
 * VIP升级弹窗—权益列表
 */
class PrivilegeListProvider :
    MultiViewHolderProvider<PrivilegeListProvider.PrivilegeListHolder, PrivilegeListModel>() {

    override fun createViewHolder(viewGroup: ViewGroup?): RecyclerView.ViewHolder? {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.pay_vip_upgrade_privilege_holder, viewGroup, false)
        return PrivilegeListHolder(view)
    }

    /**
     * A null holder is skipped. Otherwise the provider's context goes to bind.
     */
    override fun bindViewHolder(viewHolder: PrivilegeListHolder?, TiTleModuleBean: PrivilegeListModel?, i: Int) {
        viewHolder?.bind(context, TiTleModuleBean, i)
    }

    class PrivilegeListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_contents) as RecyclerView

        lateinit var privilegeItemAdapter: PrivilegeItemAdapter

        fun bind(context: Context?, memberWindowModel: PrivilegeListModel?, i: Int) {

            // A null model, a null list or a zero-size list hides the row and returns early.
            // Unlike the other list holders, no layout manager is set in that case.
            if (memberWindowModel?.privilegeList == null || memberWindowModel.privilegeList!!.size == 0) {
                itemView.visibility = View.GONE
                return
            }
            itemView.visibility = View.VISIBLE

            // Four columns: for example, six privileges fill one full row and two cells of a
            // second row.
            recyclerView.layoutManager = GridLayoutManager(context, 4)
            // A fresh adapter on every bind replaces the one a reused holder had before.
            privilegeItemAdapter = PrivilegeItemAdapter(context, memberWindowModel.privilegeList)
            recyclerView.adapter = privilegeItemAdapter
        }
    }
}
