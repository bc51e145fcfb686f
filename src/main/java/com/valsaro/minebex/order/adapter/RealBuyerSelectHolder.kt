/*
 * Caches the name, ID card and selection icon views of one buyer row, looked up once when the
 * holder is created.
 */
package com.valsaro.minebex.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R

class RealBuyerSelectHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var nameView: TextView? = null
    var idCardView: TextView? = null
    var selectView: ImageView? = null

    /**
     * The lookups run once per holder, so rebinding a row does no view searches.
     */
    init {
        nameView = itemView.findViewById(R.id.tv_name)
        idCardView = itemView.findViewById(R.id.tv_identify_id)
        selectView = itemView.findViewById(R.id.iv_select)
    }
}
