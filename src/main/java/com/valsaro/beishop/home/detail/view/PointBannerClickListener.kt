/*
 * Click handler for the ranking-list entry: it opens info.target through tryOpenRoute, then sends
 * a click event keyed by the constructor's target string and tagged with the product's iid.
 */
package com.valsaro.beishop.home.detail.view

import android.view.View
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.home.detail.request.PdtDetail

class PointBannerClickListener(
    private val target: String,
    private val info: PdtDetail.HotSellRankInfo,
    private val pointBannerView: PointBannerView,
    private val detail: PdtDetail
) : View.OnClickListener {
    override fun onClick(view: View) {
        RouterUtils.tryOpenRoute(pointBannerView.context, info.target)

        eventClick(target) {
            to("e_name", "APP商详_榜单入口点击")
            to("item_id", detail.iid)
        }
    }
}
