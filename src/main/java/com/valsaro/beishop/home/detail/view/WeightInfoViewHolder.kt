/*
 * Holds the title, description and divider views of one spec cell. They are looked up once when
 * the holder is created, so binding doesn't search the view tree again.
 */
package com.valsaro.beishop.home.detail.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.home.R

class WeightInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each view is null when the inflated layout lacks its id; the adapter writes to them only
     * through safe calls.
     */
    val titleView: TextView?
    val descView: TextView?
    val dividerView: View?

    init {
        titleView = itemView.findViewById(R.id.tv_title)
        descView = itemView.findViewById(R.id.tv_desc)
        dividerView = itemView.findViewById(R.id.divide_line)
    }
}
