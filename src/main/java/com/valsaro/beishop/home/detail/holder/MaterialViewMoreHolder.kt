/*
 * Wraps the inflated "more" row view, on which the adapter only sets a click listener.
 */
package com.valsaro.beishop.home.detail.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MaterialViewMoreHolder(itemView: View, val iid: Int): RecyclerView.ViewHolder(itemView) {
}
