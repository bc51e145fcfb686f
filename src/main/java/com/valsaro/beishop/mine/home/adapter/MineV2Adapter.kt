/*
 * Adapter over an empty ArrayList of Void on top of BaseRecyclerViewAdapter: it reports zero data
 * items, gives every position view type 0, creates no view holder and binds nothing.
 */
package com.valsaro.beishop.mine.home.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter

class MineV2Adapter(context: Context?) : BaseRecyclerViewAdapter<Void>(context, ArrayList()) {
    override fun getDataItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateItemViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder? {
        return null
    }

    override fun onBindItemViewHolder(
        holder: RecyclerView.ViewHolder?,
        position: Int
    ) {

    }

    override fun getDataItemCount(): Int {
        return 0
    }
}
