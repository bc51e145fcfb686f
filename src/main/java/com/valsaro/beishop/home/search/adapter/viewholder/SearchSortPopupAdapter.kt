/*
 * Adapter for a fixed two-row sort menu listing the "hot" and "shop_rate_dsr" types, with the
 * selected row marked through isSelected. The selection lives in selectedType. selectType changes
 * it from outside and redraws every row, while row clicks go through ItemClickListener, which
 * updates it and calls itemSelectedListener.
 */
package com.valsaro.beishop.home.search.adapter.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.home.R

class SearchSortPopupAdapter(internal var selectedType: String = "hot") :
    RecyclerView.Adapter<SearchSortViewHolder>() {

    internal val sortTypes = listOf("hot", "shop_rate_dsr")
    internal var itemSelectedListener: OnItemSelectedListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchSortViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.search_header_filter_popup_item, parent, false)
        return SearchSortViewHolder(view)
    }

    override fun getItemCount(): Int {
        return sortTypes.size
    }

    override fun onBindViewHolder(holder: SearchSortViewHolder, position: Int) {
        with(holder.textView) {
            // Any type outside the two known keys gets an empty label.
            this?.text = when (sortTypes[position]) {
                "hot" -> "综合排序"
                "shop_rate_dsr" -> "信用排序"
                else -> ""
            }
            // The highlight is compared against selectedType only at bind time, so a row changes
            // its look only when it is rebound, as selectType forces through notifyDataSetChanged.
            this?.isSelected = selectedType == sortTypes[position]
            this?.setOnClickListener(ItemClickListener(this, this@SearchSortPopupAdapter, position))
        }
    }

    fun selectType(type: String) {
        selectedType = type
        notifyDataSetChanged()
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        itemSelectedListener = listener
    }

    interface OnItemSelectedListener {
        fun onItemSelected(type: String)
    }

}
