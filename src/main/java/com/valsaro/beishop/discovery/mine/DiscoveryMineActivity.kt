package com.valsaro.beishop.discovery.mine

import android.os.Bundle
import com.minebex.android.hbrouter.annotations.Router
import com.valsaro.minebex.utils.FragmentSwitcher
import com.valsaro.beishop.bdbase.BdBaseActivity

/**
 * 发现个人主页，承载 DiscoveryMineFragment，路由参数（target_uid 等）原样传给它
 */
@Router(bundleName = "Discovery", value = ["bd/discovery/member", "bd/discovery/mine"])
class DiscoveryMineActivity : BdBaseActivity() {
    private var fragmentSwitcher: FragmentSwitcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        useToolBarHelper(false)
        super.onCreate(savedInstanceState)
        fragmentSwitcher = FragmentSwitcher(this)
        // The fragment reads getArguments() without a null check, so a launch without extras
        // still gets a Bundle.
        val bundle = intent.extras ?: Bundle()
        fragmentSwitcher!!.showFragment(DiscoveryMineFragment::class.java.name, bundle)
    }
}
