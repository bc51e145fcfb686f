/*
 * Router target for bd/welfare/home that shows VipHomeFragment through a FragmentSwitcher. It
 * passes along the launching intent's extras with analyse_target added.
 */
package com.valsaro.beishop.discovery.vip

import android.os.Bundle
import com.minebex.android.hbrouter.annotations.Router
import com.valsaro.minebex.utils.FragmentSwitcher
import com.valsaro.minebex.utils.StatusBarHelper
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.discovery.R

@Router(bundleName = "Discovery", value = ["bd/welfare/home"])
class VipHomeActivity : BdBaseActivity() {
    private var pagerHelper: FragmentSwitcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        useToolBarHelper(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vip_home_activity)
        pagerHelper = FragmentSwitcher(this)
        // Falls back to an empty Bundle when the intent has no extras, so the fragment always
        // receives analyse_target.
        val gotoType = intent.extras ?: Bundle()
        gotoType.putString("analyse_target", "bd/discovery/member")
        pagerHelper!!.showFragment(VipHomeFragment::class.java.name, gotoType)

        StatusBarHelper.setStatusBarColor(this, 0, true)

    }
}
