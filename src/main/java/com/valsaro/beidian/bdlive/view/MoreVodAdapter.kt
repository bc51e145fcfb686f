/*
 * RecyclerView adapter for a paged list of live replay entries. It inflates one item layout per
 * row, wraps it in MoreVodViwHolder, and fills the cover, status text and title from the Live
 * model at that position.
 */
package com.valsaro.beidian.bdlive.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter
import com.valsaro.beidian.bdlive.R
import com.valsaro.beidian.bdlive.model.CommunityLiveAnchorHomeListModel
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.loadImgByUrl

/**
 *More-vod
 */
class MoreVodAdapter(context: Context) :
        PageRecyclerViewAdapter<CommunityLiveAnchorHomeListModel.FeedItems.Live?>(context, null) {

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_more_vod_item, parent, false)
        return MoreVodViwHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Holders of any other type are skipped; a null item leaves the image source and texts
        // null.
        var holderMoreVod = holder as? MoreVodViwHolder ?: return
        val liveData = getItem(position)
        holderMoreVod.image?.loadImgByUrl(liveData?.mSquareImg)
        holderMoreVod.playbackNum?.text = liveData?.mStatusDesc

        // The listener captures the item bound here, opens its target route and logs a click event
        // carrying its live id, or 0 when the id is absent.
        holderMoreVod.playIcon?.setOnClickListener {
            RouterUtils.tryOpenRoute(mContext, liveData?.mTarget)
            val map = HashMap<String, Any>()
            map["e_name"] = "更多讲解列表_其他回放点击"
            map["live_id"] = liveData?.mLiveId ?: 0
            EventTracker.getInstance().trackEvent("event_click", map)
        }

        holderMoreVod.title?.text = liveData?.mTitle

    }

}
