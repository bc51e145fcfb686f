/*
 * Shows the pre-sale order list by loading BdOrderListFragment into the layout through
 * FragmentSwitcher, passing it the launching intent's extras with order type, hide mode and source
 * added. The listener methods answer the fragment with fixed values that match those extras.
 */
package com.valsaro.minebex.beidian.orderlist.activity

import android.os.Bundle
import android.text.TextUtils
import com.minebex.android.hbrouter.annotations.Router
import com.valsaro.minebex.analyse.annotations.PageTag
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.utils.FragmentSwitcher
import com.valsaro.beishop.bdbase.BdBaseActivity

/**
 * @title 预售订单
 */
@PageTag(value = "预售订单")
@Router(bundleName = "Core", value = ["bd/trade/pre_sale_list"])
class BdPreSaleListActivity : BdBaseActivity(), BdOrderListFragment.OnFragmentListener {

    lateinit var mFragmentManager: FragmentSwitcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_attach)
        setCenterTitle("预售订单")
        mFragmentManager = FragmentSwitcher(this)
        var bundle = intent.extras
        var status = bundle.getString("status")
        var from = bundle.getString("from")
        // Type 12 and hide mode 0 match what getCurrentTabIndex, getTabIndexForType and
        // getHideMode return, so change them together.
        bundle.putInt("order_type", 12)
        bundle.putInt("order_hide_mode", 0)
        // A null or empty from becomes my_order.
        bundle.putString("order_source", if (TextUtils.isEmpty(from)) "my_order" else from)
        mFragmentManager.showFragment(BdOrderListFragment::class.java.name, bundle)
    }

    override fun getCurrentTabIndex(): Int {
        return 12
    }

    override fun getTabIndexForType(type: Int): Int {
        return 12
    }

    override fun getHideMode(): Int {
        return 0
    }
}
