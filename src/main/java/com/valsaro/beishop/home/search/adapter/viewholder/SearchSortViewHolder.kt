/*
 * Holds one sort row whose root view is itself the TextView. Any other root leaves textView null,
 * and the adapter's null-safe calls then skip binding.
 */
package com.valsaro.beishop.home.search.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class SearchSortViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    var textView: TextView? = null

    init {
        if (itemView is TextView) {
            textView = itemView
        }
    }


}
