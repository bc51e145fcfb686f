/*
 * Bare holder for the single image view that ImageAdapter creates.
 */
package com.valsaro.minebex.batch

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
