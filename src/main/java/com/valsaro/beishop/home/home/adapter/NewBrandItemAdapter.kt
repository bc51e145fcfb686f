/*
 * Shows a brand's products by reusing HomeListItemViewHolder and passing the given HomeListAdapter
 * on to each holder. Every row is bound with its position and model, disabled, and given the
 * current brand name. All rows share view type 0.
 */
package com.valsaro.beishop.home.home.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.HomeProductModel
import com.valsaro.beishop.home.home.viewholder.HomeListItemViewHolder

class NewBrandItemAdapter(
    context: Context,
    data: List<HomeProductModel>,
    val mAdapter: HomeListAdapter
) : BaseRecyclerViewAdapter<HomeProductModel>(context, data) {

    /**
     * Stays empty until setBrandName is called, so rows bound before that get an empty name.
     */
    private var brandName: String = ""

    /**
     * Calls no notify method, so only rows bound after this call show the new name.
     */
    fun setBrandName(brandName: String) {
        this.brandName = brandName
    }

    override fun onCreateItemViewHolder(group: ViewGroup?, i: Int): RecyclerView.ViewHolder {
        return HomeListItemViewHolder(
            mLayoutInflater.inflate(
                R.layout.layout_home_list_item_view,
                group,
                false
            ), mAdapter
        )
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, i: Int) {
        // An index past the data, or a null list, returns early and leaves the holder as it was.
        if (data == null || i >= data.size) {
            return
        }
        val model = data[i]
        if (holder is HomeListItemViewHolder) {
            holder.bind(i, model)
            holder.setEnabled(false)
            holder.setBrandName(brandName)
        }
    }

    override fun getDataItemCount(): Int {
        return data?.size ?: 0
    }

    override fun getDataItemViewType(i: Int): Int {
        return 0
    }
}
