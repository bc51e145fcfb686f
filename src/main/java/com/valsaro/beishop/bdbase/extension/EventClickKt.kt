package com.valsaro.beishop.bdbase.extension

import com.minebex.common.analyse.AnalyseTracker
import com.valsaro.minebex.analyse.AnalyseManager

fun <T : Any> T.eventClick(block: KeyToValueMap.() -> Unit) {
    val map = KeyToValueMap()
    map.block()
    val mPageInfo = AnalyseManager.getInstance().currentPageInfo
    // Page info is added after the caller's block, so it overwrites keys with the same names.
    if (mPageInfo != null) {
        map.putAll(mPageInfo.toMap())
    }
    AnalyseTracker.getInstance().trackEvent("event_click", map)
}

/**
 * A click that opens target: the same event, with the target added to it.
 */
fun <T : Any> T.eventClick(target: String?, block: KeyToValueMap.() -> Unit) {
    eventClick {
        block()
        to("target", target)
    }
}
