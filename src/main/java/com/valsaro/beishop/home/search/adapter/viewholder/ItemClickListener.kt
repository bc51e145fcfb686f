/*
 * Click handler for one row of the sort popup. It records that row's sort type as the adapter's
 * selection, notifies the adapter's listener, and logs a click event named after the type.
 */
package com.valsaro.beishop.home.search.adapter.viewholder

import android.view.View
import android.widget.TextView
import com.valsaro.beishop.bdbase.extension.eventClick

internal class ItemClickListener(
    private val textView: TextView?,
    private val adapter: SearchSortPopupAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.selectedType = adapter.sortTypes[position]
        adapter.itemSelectedListener?.onItemSelected(adapter.selectedType)
        textView?.eventClick {
            "e_name" to when (adapter.sortTypes[position]) {
                "shop_rate_dsr" -> "综合-信用排序点击"
                "hot" -> "综合-综合排序点击"
                else -> ""
            }
        }
    }
}
