package com.valsaro.beidian.bdlive.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beidian.bdlive.R
import com.valsaro.beidian.bdlive.model.LivePdtListItem
import com.valsaro.beidian.bdlive.view.PushStatusView
import com.valsaro.beishop.bdbase.extension.loadSmallImg
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView

/**
 * The host's product list in the live room. While the room is live (layout type
 * PushStatusView.PUSHING) each row offers an introduce button, which hands the product's iid to
 * onIntroduce; in any other state the rows only show the products.
 */
class LiveHostPdtListAdapter(private val context: Context, private val onIntroduce: (Int) -> Unit) :
    RecyclerView.Adapter<LiveHostPdtListAdapter.Holder>() {

    private val items: MutableList<LivePdtListItem> = mutableListOf()
    private var layoutType: Int = PushStatusView.PREVIEW

    fun setLayoutType(type: Int) {
        layoutType = type
    }

    /** Shows the given products in place of the ones held; the caller notifies the change. */
    fun replaceItems(list: List<LivePdtListItem>) {
        items.clear()
        items.addAll(list)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(context).inflate(R.layout.item_live_host_pdt, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.imageView.loadSmallImg(item.mImg)
        holder.titleView.text = item.mTitle
        holder.priceView.setPrice(item.mPrice)
        holder.stockView.text = "库存${item.mStock}"
        if (layoutType == PushStatusView.PUSHING) {
            holder.introduceView.visibility = View.VISIBLE
            holder.introduceView.setOnClickListener { onIntroduce(item.mIId) }
        } else {
            holder.introduceView.visibility = View.GONE
            holder.introduceView.setOnClickListener(null)
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_img)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val priceView: VariableSizePriceTextView = itemView.findViewById(R.id.tv_price)
        val stockView: TextView = itemView.findViewById(R.id.tv_stock)
        val introduceView: TextView = itemView.findViewById(R.id.tv_introduce)
    }
}
