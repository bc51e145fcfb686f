/*
 * Sizes cells of a grid list backed by FanliHomeAdapter: headers, footers and data items of view
 * type 1 span the full row. Every other item takes one column, as does any position when the
 * adapter is missing or of another type.
 */
package com.valsaro.beishop.fanli.home.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FanliGridSpanSizeLookup(private val recyclerView: RecyclerView?) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val gridLayoutManager = recyclerView?.layoutManager as GridLayoutManager?
        val adapter = recyclerView?.adapter
        return if (adapter != null && adapter is FanliHomeAdapter) {
            if (adapter.isHeaderPosition(position)) {
                gridLayoutManager!!.spanCount
            } else if (adapter.isFooterPosition(position)) {
                gridLayoutManager!!.spanCount
            } else if (adapter.getDataItemViewType(position) == 1) {
                gridLayoutManager!!.spanCount
            } else {
                1
            }
        } else 1
    }
}
