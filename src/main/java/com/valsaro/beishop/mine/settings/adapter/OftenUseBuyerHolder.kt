/*
 * Row holder for the saved-buyer list. It looks up its four text views once, when created, so
 * OftenUseBuyerAdapter.bindHolder can fill and wire them without repeated lookups.
 */
package com.valsaro.beishop.mine.settings.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.mine.R

class OftenUseBuyerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var nameView: TextView? = null
    var uidCardView: TextView? = null
    var editView: TextView? = null
    var deleteView: TextView? = null

    init {
        nameView = itemView.findViewById(R.id.tv_name)
        uidCardView = itemView.findViewById(R.id.tv_uid_card)
        editView = itemView.findViewById(R.id.tv_edit)
        deleteView = itemView.findViewById(R.id.tv_delete)
    }
}
