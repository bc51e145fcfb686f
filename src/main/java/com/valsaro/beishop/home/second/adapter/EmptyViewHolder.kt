/*
 * Holds the EmptyView looked up in an item layout; the cast fails when the holder is built if
 * R.id.empty_view is missing.
 */
package com.valsaro.beishop.home.second.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.home.R

internal class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var emptyView: EmptyView = itemView.findViewById<View>(R.id.empty_view) as EmptyView

}
