/*
 * Click handler for the double-commission strip: it opens the model's own target link with the
 * strip's context, then sends a click event keyed by the constructor's target string.
 */
package com.valsaro.beishop.home.detail.view

import android.view.View
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.home.detail.model.DoubleCommissionInfoModel

class DoubleCommissionClickListener(private val target: String,private val doubleCommissionView: DoubleCommissionView,private val model: DoubleCommissionInfoModel) : View.OnClickListener {
    override fun onClick(view: View) {
        RouterUtils.openLink(doubleCommissionView.context, model.target)
        eventClick(target) { to("e_name", "商详佣金翻倍卡标签_点击") }
    }
}
