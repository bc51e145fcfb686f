/*
 * Handles the router action at path "bd/doublecommission/float". It stores the commission float's
 * end time, text, background and target only when bg_img is non-blank, then sets the float's
 * visibility.
 */
package com.valsaro.minebex.api

import com.minebex.android.hbrouter.action.HBAbstractAction
import com.minebex.android.hbrouter.annotations.Action
import com.valsaro.beishop.bdbase.DoubleCommissionFloatManager

@Action(value = "bd/doublecommission/float", bundleName = "Compat")
class DoubleCommissionViewAction : HBAbstractAction<Map<String, String>>() {
    override fun action(params: Map<String, String>): Any {
        val bgImg = params["bg_img"]
        if (!bgImg.isNullOrBlank()) {
            // A missing end_time becomes 0, and toLong throws on text that is not a number.
            DoubleCommissionFloatManager.setCommissionTime(params["end_time"]?.toLong() ?: 0L, params["desc"], params["bg_img"], params["target"])
        }
        // The float is shown when need_show is absent, and hidden for any value other than "true"
        // in any letter case.
        DoubleCommissionFloatManager.setCommissionViewVisible(params["need_show"]?.toBoolean() ?: true)
        return true
    }
}
