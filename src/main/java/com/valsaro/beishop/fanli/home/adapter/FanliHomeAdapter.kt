/*
 * Adapts paged product data for the home list, picking one of two product row layouts for all data
 * items from layoutType and handing each bound holder its product and position.
 * FanliGridSpanSizeLookup reads getDataItemViewType, so the layout choice also decides how many
 * grid columns an item spans.
 */
package com.valsaro.beishop.fanli.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter
import com.valsaro.beishop.fanli.R
import com.valsaro.beishop.fanli.home.holder.ProductOneHolder
import com.valsaro.beishop.fanli.home.holder.ProductTwoHolder
import com.valsaro.beishop.fanli.home.model.FanliHomeModel

class FanliHomeAdapter(fragment: Fragment?) : PageRecyclerViewAdapter<FanliHomeModel.Product>(fragment, null) {

    companion object {
        const val typeProductOne = 1
        const val typeProductTwo = 2
    }

    /**
     * sortOrder, fromPage and tab are only stored here.
     */
    var sortOrder = "1"

    /**
     * Selects the holder for every data item: 2 gives ProductTwoHolder in one column, 1 gives
     * ProductOneHolder at full row width, and any other value yields an empty FallbackHolder.
     */
    var layoutType = 2
    var fromPage: String? = null
    var tab: String? = null

    var loadingMore = false

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            typeProductOne -> ProductOneHolder(LayoutInflater.from(mContext).inflate(R.layout.fanli_home_item_product_one, parent, false))
            typeProductTwo -> ProductTwoHolder(LayoutInflater.from(mContext).inflate(R.layout.fanli_home_item_product_two, parent, false))
            else -> FallbackHolder(View(mContext))
        }
    }

    override fun onBindItemViewHolder(baseViewHolder: RecyclerView.ViewHolder, i: Int) {
        // A null entry returns without binding, so a recycled holder keeps its previous content.
        val item = mData[i] ?: return

        when (baseViewHolder) {
            is ProductOneHolder -> baseViewHolder.bindProduct(item, i)
            is ProductTwoHolder -> baseViewHolder.bindProduct(item, i)
        }

    }

    /**
     * The position is ignored; every data item shares the type derived from layoutType.
     */
    override fun getDataItemViewType(position: Int): Int {
        return when (layoutType) {
            2 -> typeProductTwo
            1 -> typeProductOne
            else -> 0
        }
    }

    private class FallbackHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class PlaceholderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface ShowPhoto {
        fun showPhotos(photos: ArrayList<String>?, position: Int)
    }

    fun releaseView() {
        removeAllHeaderViews()
    }
}
