/*
 * Adapter for a paged product list that uses one row holder kind for every data row, chosen by the
 * sub string, and adds a footer row after a non-empty list unless hidden. Holders report edits
 * back through the update listener callbacks, which change mData, refresh the whole list and run
 * the action callback once the list becomes empty. The footer setters do not notify, so their
 * values show on the next bind.
 */
package com.valsaro.beishop.store.product

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter
import com.valsaro.beishop.bdbase.view.RecyclerHolder
import com.valsaro.beishop.store.R

class ProductManagerAdapter(
    context: Context,
    private var activity: Activity,
    private var sub: String,
    private var tab: Int,
    private var action: () -> Unit
) : PageRecyclerViewAdapter<ProductManagerModel>(context, null), ProductManagerHolder.OnUpdateAdapterListener {

    /**
     * With sub empty and tab zero, data rows fall through to the superclass view type and get the
     * default ProductManagerHolder.
     */
    constructor(context: Context, activity: Activity, action: () -> Unit) : this(
        context, activity, "", 0, action
    )

    companion object MiniProgramFlag {
        private const val TYPE_FOOTER = 1
        private const val TYPE_SELF_SELL = 2
        private const val TYPE_AGENT = 3
    }

    private var tip = ""
    /**
     * Only changes the row count; the footer type is still picked by position.
     */
    private var hideFooter = false

    fun setFooterTip(tip: String) {
        this.tip = tip
    }

    fun setFooterHidden(hidden: Boolean) {
        this.hideFooter = hidden
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_FOOTER -> FooterHolder(
                LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_store_home_footer, parent, false)
            )
            TYPE_SELF_SELL -> SelfSellPdtMangerHolder(parent, this, activity)
            TYPE_AGENT -> AgentPdtMangerHolder(parent, this, activity) as RecyclerHolder<ProductManagerModel>
            else -> ProductManagerHolder(parent, this, activity = activity)
        }
    }

    override fun getDataItemViewType(position: Int): Int {
        return when {
            // With 3 items and the footer shown, positions 0 to 2 are data and position 3 is the
            // footer.
            position == mData.size && mData.isNotEmpty() -> TYPE_FOOTER
            sub == "self" -> TYPE_SELF_SELL
            sub == "agent" -> TYPE_AGENT
            else -> super.getDataItemViewType(position)
        }
    }

    /**
     * For example, 5 items give 6 rows; an empty list gets no footer row.
     */
    override fun getDataItemCount() =
        if (mData.isNotEmpty() && !hideFooter) mData.size + 1 else super.getDataItemCount()

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        when (holder) {
            is ProductManagerHolder -> holder.bindProductInfo(mData[position], position, false)
            is SelfSellPdtMangerHolder -> holder.bindItem(mData[position], position, tab)
            is AgentPdtMangerHolder -> holder.bindData(mData[position], position)
            is FooterHolder -> holder.bindTip()
        }
    }

    override fun onItemUpdated(position: Int) {
        // A full refresh rebinds every row, so the positions handed to holders match the shifted
        // list.
        mData.removeAt(position)
        notifyDataSetChanged()
        if (mData.size == 0)
            action()
    }

    override fun onItemSortUpdated(position: Int, sort: Int) {
        // Only the model changes; no rows are redrawn.
        mData[position].productSort = sort
    }

    override fun onItemRemoved(iid: Int) {
        // Last item with the given iid; nothing when none matches
        var index = -1
        // The loop goes on past a match, so a later match overwrites the index, and null entries
        // are skipped.
        mData.forEachIndexed { i, model ->
            if (model != null && model.iid == iid) {
                index = i
            }
        }
        if (index < 0) return
        mData.removeAt(index)
        notifyDataSetChanged()
        if (mData.size == 0)
            action()
    }

    /**
     * Inner so it can read the adapter's current tip when bound.
     */
    inner class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var footerView: TextView = itemView.findViewById(R.id.tv_footer)

        fun bindTip() {
            footerView.text = tip
        }
    }
}
