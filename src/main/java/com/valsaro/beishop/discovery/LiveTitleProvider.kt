/*
 * Supplies the title row for a multi-type list: createViewHolder inflates
 * discovery_live_title_item, and bindViewHolder copies the SubTitleDTO's text into the row's title
 * view.
 */
package com.valsaro.beishop.discovery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider
import com.valsaro.beishop.discovery.home.model.DiscoveryHomeDTO

class LiveTitleProvider(private val tabName: String, eName: String, type: Int) : MultiViewHolderProvider<LiveTitleProvider.LiveTitleViewHolder?, DiscoveryHomeDTO.SubTitleDTO?>() {
    private val eName: String
    private var pageTrackData: String? = null

    class LiveTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView = itemView.findViewById(R.id.title)

    }


    /**
     * Replaces any earlier tracking string, and binding does not depend on it having been set
     * first.
     */
    fun setPageTrackData(mPageTrackData: String) {
        this.pageTrackData = mPageTrackData
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.discovery_live_title_item, parent, false)
        return LiveTitleViewHolder(itemView)
    }

    /**
     * Both arguments are nullable: a null holder skips binding entirely, while a null item or null
     * text sets null text, which a TextView shows as empty.
     */
    override fun bindViewHolder(viewHolder: LiveTitleViewHolder?, subTitleDTO: DiscoveryHomeDTO.SubTitleDTO?, index: Int) {
        viewHolder?.titleView?.text = subTitleDTO?.text
    }

    init {
        this.eName = eName
    }
}
