/*
 * Shows a live stream's products in a RecyclerView with a single row type, inflating
 * discovery_live_product_item and filling in title, image and price from each LiveProduct. The
 * live id and status given to the constructor are kept only to tag click tracking. Each click also
 * opens the item's target through HBRouter when it has one. replaceData swaps the whole list and
 * redraws, but ignores null or empty input.
 */
package com.valsaro.beishop.discovery

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minebex.android.hbrouter.HBRouter
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.views.PriceTextView
import com.valsaro.minebex.views.SelectableRoundedImageView
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.discovery.home.model.DiscoveryHomeDTO

class LiveProductAdapter(context: Context, data: List<DiscoveryHomeDTO.LiveProduct>, liveId: Int, liveStatus: String) : BaseRecyclerViewAdapter<DiscoveryHomeDTO.LiveProduct>(context, data) {
    /**
     * These start at defaults, and the init block at the end of the class then overwrites them
     * with the constructor arguments, because property initializers and init blocks run in
     * declaration order.
     */
    private var liveId = 0
    private var liveStatus: String = ""
    private val imageSizePx = DisplayUtils.dp2px(context, 100f)
    /**
     * Every row uses view type 0, so all holders come from the same layout.
     */
    override fun getDataItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateItemViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.discovery_live_product_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindItemViewHolder(baseViewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = baseViewHolder as ViewHolder
        val item: DiscoveryHomeDTO.LiveProduct = mData[position]
        // An empty or null title leaves the text view as it is rather than clearing it.
        if (!TextUtils.isEmpty(item.title)) {
            holder.titleView.text = item.title
        }
        ImageLoader.with(mContext).load(item.img).defaultPlaceholder().centerCrop().into(holder.productImage)
        holder.priceView.setPrice(item.price)
        // The listener captures this bind's item and position, so the tracked position is the one
        // the row had when it was bound.
        holder.convertView.setOnClickListener {
            BdUtils.trackClickEvent("e_name", "社区_直播tab_回看商品点击", "item_id",
                    item.iid, "live_id", liveId, "live_status", liveStatus, "position", position, "tab", "女神直播")
            if (!TextUtils.isEmpty(item.target)) {
                HBRouter.open(mContext, item.target)
            }
        }
    }

    inner class ViewHolder(mConvertView: View) : RecyclerView.ViewHolder(mConvertView) {
        val convertView: View = mConvertView
        var imageContainer: LinearLayout = convertView.findViewById<View>(R.id.rl_iv_container) as LinearLayout
        val productImage: SelectableRoundedImageView = convertView.findViewById<View>(R.id.iv_ptd_image) as SelectableRoundedImageView
        val priceView: PriceTextView = convertView.findViewById<View>(R.id.tv_price) as PriceTextView
        val containerLayout: LinearLayout = convertView.findViewById(R.id.ll_container)
        val titleView: TextView = convertView.findViewById(R.id.tv_title)

    }

    override fun getDataItemCount(): Int {
        return mData.size
    }

    /**
     * 替换数据源
     */
    fun replaceData(list: List<DiscoveryHomeDTO.LiveProduct>?) {
        // Null or empty input returns early, so the current rows stay on screen instead of being
        // cleared.
        if (list == null || list.isEmpty()) {
            return
        }
        mData.clear()
        mData.addAll(list)
        this.notifyDataSetChanged()
    }

    init {
        this.liveId = liveId
        this.liveStatus = liveStatus
    }
}
