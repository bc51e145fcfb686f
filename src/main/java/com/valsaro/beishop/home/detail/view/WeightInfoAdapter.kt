/*
 * Feeds a horizontal list of title and description cells, each a quarter of the screen wide so
 * that four fit across. Items arrive through setItems, which doesn't notify the RecyclerView, so
 * the caller must call notifyDataSetChanged afterwards. A null list shows no cells.
 */
package com.valsaro.beishop.home.detail.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.utils.DeviceUtils
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.model.WeightInfoItemBean

class WeightInfoAdapter(private val mContext: Context?) : RecyclerView.Adapter<WeightInfoViewHolder>() {
    private var items: List<WeightInfoItemBean>? = null

    /**
     * Computed once on first use from the screen width; a 1080 px screen gives 270 px per cell.
     */
    private val viewWidth by lazy { DeviceUtils.getScreenWidth(mContext) / 4 }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeightInfoViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_weight_info_item, parent, false)
        // The fixed width is applied at inflation, so every cell shares it whatever its text
        // length.
        itemView.layoutParams?.width = viewWidth
        return WeightInfoViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: WeightInfoViewHolder, position: Int) {
        items?.let {item ->
            val bean = item[position]
            if (bean != null) {
                holder.titleView?.text = bean.title
                holder.descView?.text = bean.desc
            }
        }

        // Only the last cell hides its divider line, so no line trails the final entry.
        items?.let { item ->
            if (position == item.size - 1) {
                holder.dividerView?.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return items?.size  ?: 0
    }

    fun setItems(data: List<WeightInfoItemBean>?) {
        this.items = data
    }
}
