/*
 * Paged list adapter that shows each item as a brand row or a poster row, chosen from the style
 * type of a SuperSellProductModel; poster is the fallback for any other item. The holders it
 * creates keep a reference to this adapter so they can call trackItemClick. That method sends
 * click events carrying the tab and pageTrackData set on the adapter. The adapter also records the
 * first position it was asked to type, and clears it whenever data is added.
 */
package com.valsaro.beishop.home.second.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.second.model.SuperSellProductModel
import com.valsaro.beishop.home.second.viewholder.SuperSellBrandViewHolder
import com.valsaro.beishop.home.second.viewholder.SuperSellPosterViewHolder

class SuperSellHomeListAdapter(context: Context?, data: List<Any>?) : PageRecyclerViewAdapter<Any>(context, data) {

    /**
     * Set this before holders are created: poster holders copy it once in onCreateItemViewHolder,
     * so a later change reaches only new holders.
     */
    var productClickListener: SuperSellPosterViewHolder.OnProductClickListener? = null
    var pageTrackData = ""
    var tab = ""
    /**
     * -1 means not yet recorded; getDataItemViewType stores the first position it is called with
     * after each reset, which need not be the lowest position.
     */
    var firstDataPosition = -1
        private set

    override fun onCreateItemViewHolder(group: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            SuperSellViewType.TYPE_POSTER -> {
                val view = LayoutInflater.from(group?.context).inflate(R.layout.super_sell_item_poster_list, group, false)
                val holder = SuperSellPosterViewHolder(view, this)
                holder.setOnProductClickListener(productClickListener)
                return holder
            }
            SuperSellViewType.TYPE_BRAND -> {
                val view = LayoutInflater.from(group?.context).inflate(R.layout.home_list_item_brand, group, false)
                return SuperSellBrandViewHolder(view, this)
            }
            else -> {
                // Any other view type gets a holder that onBindItemViewHolder leaves untouched.
                val view = mLayoutInflater.inflate(R.layout.home_list_empty_item, group, false)
                return EmptyViewHolder(view)
            }

        }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is SuperSellPosterViewHolder) {
            holder.bindData(position, getItem(position))
        } else if (holder is SuperSellBrandViewHolder) {
            holder.bind(position, getItem(position))
        }
    }

    override fun getDataItemViewType(position: Int): Int {
        if (-1 == firstDataPosition) {
            firstDataPosition = position
        }
        val model = getItem(position)
        val productModel = (model as? SuperSellProductModel)
        // For example, mStyleType 6 gives a brand row, while a null model, a non-product item or
        // any other style gives a poster row.
        return when (productModel?.mStyleType) {
            6 -> SuperSellViewType.TYPE_BRAND
            else -> SuperSellViewType.TYPE_POSTER
        }
    }

    /**
     * Clearing firstDataPosition lets the next type lookup record a fresh first position.
     */
    override fun add(`object`: Any): Boolean {
        firstDataPosition = -1
        return super.add(`object`)
    }

    override fun addAll(collection: MutableCollection<*>): Boolean {
        firstDataPosition = -1
        return super.addAll(collection)
    }

    fun trackItemClick(router: String, eName: String, iid: Int, position: Int,
                       itemTrackData: String) {
        val params: MutableMap<String, Any> = HashMap()
        params["router"] = router
        params["tab"] = tab
        params["item_id"] = iid
        params["page_track_data"] = pageTrackData
        params["item_track_data"] = itemTrackData
        // A position of -1 leaves the position key out of the event.
        if (position != -1) {
            params["position"] = position
        }
        EventTracker.getInstance().trackEvent(eName, params)
    }
}
