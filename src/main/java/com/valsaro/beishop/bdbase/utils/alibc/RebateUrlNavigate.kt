/*
 * Receives URLs the trade SDK navigates to, once AliBcSDKUtils registers it. It passes each URL to
 * RouterUtils.tryOpenRoute and records a return-button click event.
 */
package com.valsaro.beishop.bdbase.utils.alibc

import android.content.Context
import com.alibaba.alibctriver.AlibcNavigateCenter
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.beishop.bdbase.RouterUtils

class RebateUrlNavigate : AlibcNavigateCenter.IUrlNavigate {
    override fun openUrl(context: Context?, uri: String?): Boolean {
        RouterUtils.tryOpenRoute(context, uri)
        val map: MutableMap<String, Any> = HashMap()
        map.put("e_name", "淘宝返回贝省按钮_点击")
        EventTracker.getInstance().trackEvent("event_click", map)
        // Returns true for every URL, whatever tryOpenRoute did.
        return true
    }
}
