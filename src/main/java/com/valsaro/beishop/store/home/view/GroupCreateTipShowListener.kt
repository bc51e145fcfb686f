/*
 * Reports a float_start exposure event with a fixed event name each time a dialog it is attached
 * to is shown.
 */
package com.valsaro.beishop.store.home.view

import android.content.DialogInterface
import com.valsaro.minebex.analyse.EventTracker
import java.util.HashMap

object GroupCreateTipShowListener : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        val map = HashMap<String, Any>()
        map["e_name"] = "我的店_引导创建社群圈弹窗曝光"
        EventTracker.getInstance().trackEvent("float_start", map)
    }
}
