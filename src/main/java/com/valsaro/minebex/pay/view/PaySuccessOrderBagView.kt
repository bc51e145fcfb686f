/*
 * Header for a payment success screen that shows order-bag details. It inflates its layout into
 * itself on construction. setData later fills in the icon, the tip, the share and coin buttons,
 * and the recipient's name, phone and address. The share button passes orderBagInfo.shareInfo to
 * ShareUtils. The coin button opens mCoinTarget and tracks a click event that carries tId.
 */
package com.valsaro.minebex.pay.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.trade.model.OrderBagInfo
import com.valsaro.minebex.trade.model.OrderCheckInfo
import com.valsaro.minebex.utils.ViewUtils
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils

class PaySuccessOrderBagView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.layout_pay_order_bag_header, this)
    }

    /**
     * Read when the coin button is clicked, not when setData runs, so it may be set any time
     * before the click; if it is never set, the event carries an empty tid.
     */
    var tId: String = ""

    fun setData(activity:Activity,orderBagInfo: OrderBagInfo,orderCheckInfo: OrderCheckInfo) {
        val mLlPayOrderBagContainer = findViewById<LinearLayout>(R.id.ll_bag_order_container)
        // The container is made visible only here, so the section stays as the layout defines it
        // until setData runs.
        mLlPayOrderBagContainer.visibility = View.VISIBLE
        ImageLoader.with(context).load(orderBagInfo.mIcon).placeholder(R.drawable.ic_order_bag_pay_success).into(findViewById<ImageView>(R.id.tv_pay_logo))
        ViewUtils.setHtmlTextOrHide(findViewById(R.id.tv_pay_tip), orderBagInfo.mPayTip)
        findViewById<TextView>(R.id.tv_share)?.text = orderBagInfo.mShareTip
        findViewById<TextView>(R.id.tv_share)?.setOnClickListener {
            ShareUtils.shareTo(activity,orderBagInfo.shareInfo)
        }
        findViewById<TextView>(R.id.tv_mycoin)?.text = orderBagInfo.mCoinButtonText
        findViewById<TextView>(R.id.tv_mycoin)?.setOnClickListener {
            BdUtils.openTarget(activity,orderBagInfo.mCoinTarget)
            val map = HashMap<String,Any>()
            map["e_name"] ="支付成功页_查看我的贝币_点击"
            map["tid"] = tId
            EventTracker.getInstance().track("event_click",map)

        }
        findViewById<TextView>(R.id.tv_bag_user_name)?.text = orderCheckInfo.mUserName
        findViewById<TextView>(R.id.tv_bag_phone_num)?.text = orderCheckInfo.mPhoneNum
        findViewById<TextView>(R.id.tv_bag_address)?.text = orderCheckInfo.mAddressInfo
    }
}
