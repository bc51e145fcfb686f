/*
 * Click handler for the growth card that opens the info's target through RouterUtils.tryOpenRoute
 * with the fragment's context; the fragment attaches it only when target is non-empty.
 */
package com.valsaro.beishop.mine.home

import android.view.View
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.mine.home.model.MineUserInfo

/**
 * @Description: 成长值卡片点击事件处理
 */
class GrowthTargetClickListener(private val info: MineUserInfo.Data.GrowthUpgradeInfo, private val fragment: MineV2Fragment): View.OnClickListener {
    override fun onClick(view: View?) {
        RouterUtils.tryOpenRoute(fragment.context, info.target)
    }

}
