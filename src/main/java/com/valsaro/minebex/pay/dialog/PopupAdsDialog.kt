/*
 * Shows a non-cancelable dialog for an order commission promotion, filling titles and ¥-prefixed
 * amounts from the pop info inside a PayResult.BdPopupAds. Share and close taps are handed to the
 * optional shareListener and closeListener, and each tap logs an event_click with the order tid.
 * This class never calls dismiss itself, so closing depends on those listeners.
 */
package com.valsaro.minebex.pay.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.trade.model.PayResult
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.BdUtils

class PopupAdsDialog(context: Context, var bdPopupAds: PayResult.BdPopupAds, var tid: String) : Dialog(context, R.style.dialog_dim) {

    /**
     * Assigned by the caller after construction; while null, taps still log events but notify
     * nobody.
     */
    var shareListener: OrderRedBagGetDialog.OnShareBtnClickListener? = null
    var closeListener: OrderRedBagGetDialog.OnCloseBtnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_order_double_commission, null, false))
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // If mPopInfo is null, nothing is bound and neither button gets a click handler.
        val promotionInfo = bdPopupAds.mBeidianCmsGroup.mPopInfo?.cmsPromotionInfo
        promotionInfo?.let {
            findViewById<TextView>(R.id.tv_title).text = it.mPromotionCmsTitle
            findViewById<TextView>(R.id.tv_desc).text = it.mTotalCmsAmtDesc
            findViewById<TextView>(R.id.tv_origin_commission).text = BdUtils.appendPrice("¥",it.mCmsAmt)
            findViewById<TextView>(R.id.tv_now_commission).text = BdUtils.appendPrice("¥",it.mPromotionCmsAmt)
        }
        bdPopupAds.mBeidianCmsGroup.mPopInfo?.let { popInfo ->
            findViewById<TextView>(R.id.tv_cms_red_package).text = BdUtils.appendPrice("¥",popInfo.shareCms?.toIntOrNull() ?: 0)
            popInfo.buttonText?.let {
                findViewById<TextView>(R.id.tv_cms_share).text = it
            }

            // The listener is invoked before the tracking event is sent.
            findViewById<TextView>(R.id.tv_cms_share).setOnClickListener {
                shareListener?.onShareClick(it,popInfo)
                HashMap<String, Any>().also {
                    it["e_name"] = "支付成功页_订单红包弹窗_立即领取点击"
                    it["tid"] = tid
                }.let {
                    EventTracker.getInstance().trackEvent("event_click", it)
                }
            }
            findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
                closeListener?.onCloseClick(it,popInfo)
                HashMap<String, Any>().also {
                    it["e_name"] = "支付成功页_贝币红包弹框_关闭点击"
                    it["tid"] = tid
                }.let {
                    EventTracker.getInstance().trackEvent("event_click", it)
                }
            }
        }
    }
}
