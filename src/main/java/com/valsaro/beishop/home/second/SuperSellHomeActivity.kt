/*
 * Routed screen that turns off the toolbar helper, sets its layout and status bar, then shows a
 * SuperSellFrameFragment through a FragmentSwitcher. The fragment gets the launch extras plus an
 * analyse_target entry.
 */
package com.valsaro.beishop.home.second

import android.os.Bundle
import com.minebex.android.hbrouter.annotations.Router
import com.valsaro.minebex.utils.FragmentSwitcher
import com.valsaro.minebex.utils.StatusBarHelper
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.home.R

@Router(bundleName = "Home", value = ["bd/super_sale/home"])
class SuperSellHomeActivity : BdBaseActivity() {
    private var fragmentHelper: FragmentSwitcher? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        useToolBarHelper(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.super_sell_home_activity_layout)
        StatusBarHelper.setStatusBarColor(this, 0, true)
        fragmentHelper = FragmentSwitcher(this)
        val intent = intent
        var bundle = intent.extras
        // A launch with no extras still gets a new Bundle, so the fragment always receives
        // analyse_target.
        if (bundle == null) {
            bundle = Bundle()
        }
        // The value matches this activity's route and replaces any analyse_target the caller
        // passed.
        bundle.putString("analyse_target", "bd/super_sale/home")
        fragmentHelper!!.showFragment(SuperSellFrameFragment::class.java.name, bundle)
    }
}
