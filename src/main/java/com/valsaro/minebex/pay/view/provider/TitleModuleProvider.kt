/*
 * Shows the title row of the VIP upgrade dialog: a plain title and an optional description written
 * as HTML. The provider inflates the row layout and gives each item to the holder.
 */
package com.valsaro.minebex.pay.view.provider

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.pay.model.DetailDialogBean.InterestsListBean.TitleModuleBean
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider

/**
 * VIP升级弹窗—标题
 */
class TitleModuleProvider :
    MultiViewHolderProvider<TitleModuleProvider.TitleModuleHolder, TitleModuleBean>() {

    override fun createViewHolder(viewGroup: ViewGroup?): RecyclerView.ViewHolder? {
        val view: View = LayoutInflater.from(context).inflate(R.layout.pay_vip_upgrade_title_module_item, viewGroup, false)
        return TitleModuleHolder(view)
    }

    /**
     * Holder and item are declared non-null here, unlike the other providers, so neither may be
     * null.
     */
    override fun bindViewHolder(viewHolder: TitleModuleHolder, item: TitleModuleBean, i: Int) {
        viewHolder.bind(context, item, i)
    }

    class TitleModuleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_text) as TextView
        private val descView: TextView = itemView.findViewById(R.id.tv_desc) as TextView

        fun bind(context: Context?, titleModuleBean: TitleModuleBean, i: Int) {
            titleView.text = titleModuleBean.title
            // The description is set only when it is non-empty. Otherwise descView keeps its
            // current text, which for a reused holder is the previous item's.
            if (!titleModuleBean.titleDescLabel.isNullOrEmpty()) {
                // Html.fromHtml reads markup in the label, so tags are shown as styling, not as
                // literal text.
                descView.text = Html.fromHtml(titleModuleBean.titleDescLabel)
            }
        }
    }
}
