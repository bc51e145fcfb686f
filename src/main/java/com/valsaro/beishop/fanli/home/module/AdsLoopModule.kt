/*
 * Shows the looping ad banner on the home page by passing the ads list to the BdAdsHomeLoopView
 * inside the fanli_loop_ads section.
 */
package com.valsaro.beishop.fanli.home.module

import android.content.Context
import android.view.View
import com.valsaro.minebex.ad.Ads
import com.valsaro.beishop.fanli.R
import com.valsaro.beishop.home.home.view.BdAdsHomeLoopView

class AdsLoopModule(context: Context?,parent: View) : FanliBaseModule<List<Ads>>(context,parent) {
    private lateinit var hotspotView: BdAdsHomeLoopView
    override fun bindData(model: List<Ads>) {
        showAds(model)
    }

    protected fun showAds(model: List<Ads>) {
        // bindData reaches here through FanliBaseModule.setData, which skips null and empty lists.
        // The view is looked up again on each bind.
        hotspotView = itemView.findViewById<View>(R.id.ads_loop_view) as BdAdsHomeLoopView
        hotspotView.refreshData(model)
    }

    override fun getResId(): Int {
        return R.id.fanli_loop_ads
    }

}
