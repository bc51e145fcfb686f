/*
 * Shows a row of ad shortcuts, each an icon and title, sizing every cell to a fifth of the usable
 * screen width and scaling the icon to the ad's aspect ratio. Binding a cell reports an ad_show
 * event and installs a click listener that opens the ad and reports ad_click.
 */
package com.valsaro.beishop.fanli.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.fanli.R

class ShortcutAdapter(context: Context?, data: List<Ads>?) : BaseRecyclerViewAdapter<Ads>(context, data) {

    override fun onCreateItemViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return MarketingShortcutHolder(LayoutInflater.from(mContext).inflate(R.layout.fanli_home_shortcut_item, viewGroup, false))
    }

    override fun onBindItemViewHolder(baseViewHolder: RecyclerView.ViewHolder, i: Int) {
        val item = mData[i] ?: return
        if (baseViewHolder is MarketingShortcutHolder) {
            baseViewHolder.titleView.text = item.title

            // split the screen width (minus padding) evenly across the visible items
            val itemCount = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(horizontalPadding)) * 1f / spanCount
            // Scales iconSize dp by the ad's width-to-height ratio; at 3 px per dp an ad of 120 by
            // 60 gives 132 * 2 = 264 px.
            val iconWidth = DisplayUtils.dp2px(iconSize) * (item.width * 1f / item.height)
            baseViewHolder.itemView.layoutParams.width = itemCount.toInt()
            baseViewHolder.iconView.layoutParams.width = iconWidth.toInt()
            ImageLoader.with(mContext).load(item.img).defaultPlaceholder().into(baseViewHolder.iconView)

            // Runs on every bind, so a cell scrolled back into view is reported again.
            reportAdShow(item, i)

            // Setting the listener on each bind replaces the one left from the holder's previous
            // item. The click event sends the ad's own position field, whereas the show event
            // records the adapter index.
            baseViewHolder.itemView.setOnClickListener {
                RouterUtils.openAd(mContext, item)
                val params = HashMap<String, Any?>()
                params["e_name"] = item.e_name
                params["rid"] = item.rid
                params["sid"] = item.sid
                params["position"] = item.position
                EventTracker.getInstance().trackEvent("ad_click", params)
            }
        }

    }

    private fun reportAdShow(item: Ads?, index: Int) {
        item ?: return

        val adParams = HashMap<String,Any>()
        adParams["e_name"] = item.e_name
        adParams["title"] = item.title
        adParams["rid"] = item.rid
        adParams["sid"] = item.sid
        adParams["position"] = index
        adParams["target"] = item.target
        EventTracker.getInstance().trackEvent("ad_show", adParams)
    }

    /**
     * A null list counts as empty.
     */
    override fun getDataItemCount(): Int {
        return if (mData == null) {
            0
        } else mData.size
    }

    class MarketingShortcutHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iconView: ImageView = itemView.findViewById<View>(R.id.iv_func_icon) as ImageView
        var titleView: TextView = itemView.findViewById<View>(R.id.tv_func_title) as TextView
    }

    override fun getDataItemViewType(i: Int): Int {
        return 0
    }

    companion object {

        private const val iconSize = 44f
        private const val horizontalPadding = 22f
        const val spanCount = 5
    }
}
