/*
 * Holds the title, checkbox and description views of one push-setting row, looked up once per
 * inflated view; any lookup may be null.
 */
package com.valsaro.beishop.mine.settings.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valsaro.beishop.mine.R

class PushItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView? = itemView.findViewById(R.id.tv_title)
    val checkBox: CheckBox? = itemView.findViewById(R.id.checkbox)
    val descView: TextView? = itemView.findViewById(R.id.tv_desc)
}
