/*
 * Holds the views of one product row, found once by id when the holder is created, so
 * LossUserProductAdapter can fill them on each bind; each is nullable because findViewById returns
 * null when the layout lacks that id.
 */
package com.valsaro.beishop.home.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.home.R

class LossUserProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var layout: RelativeLayout? = itemView.findViewById<RelativeLayout>(R.id.rl_container)
    var icon: ImageView? = itemView.findViewById<ImageView>(R.id.icon_product)
    var tipView: TextView? = itemView.findViewById<TextView>(R.id.tv_tip)
    var priceView: TextView? = itemView.findViewById<TextView>(R.id.tv_price)
    var titleView: TextView? = itemView.findViewById<TextView>(R.id.tv_title)
    var buyButton: TextView? = itemView.findViewById<TextView>(R.id.tv_buy)

}
