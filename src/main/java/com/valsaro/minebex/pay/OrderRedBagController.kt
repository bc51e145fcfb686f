/*
 * Shows a popup after a successful payment and wires up its share and close buttons.
 * showRedBagPopup logs an exposure event with the tid. It then opens a PopupAdsDialog when the
 * payload has CMS promotion info, or an OrderRedBagGetDialog in mode 0 when it does not. Closing
 * either dialog dismisses it, opens an OrderRedBagGetDialog in mode 1 that has only a share
 * listener, and logs a second event. Sharing posts a ShareInfoRequest keyed by the popup's urlKey
 * and shows the activity's loading dialog while the request runs. On success the dialog closes,
 * and the app either shares straight away or shows a ShareSuccessDialog after one second.
 */
package com.valsaro.minebex.pay

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.View
import com.dovar.dtoast.DToast
import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.minebex.pay.dialog.OrderRedBagGetDialog
import com.valsaro.minebex.pay.dialog.PopupAdsDialog
import com.valsaro.minebex.pay.dialog.ShareSuccessDialog
import com.valsaro.minebex.trade.model.PayResult
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils
import com.valsaro.minebex.utils.HandlerExceptionUtils

class OrderRedBagController {

    companion object {

        /**
         *
         * @param activity 当前activity
         * @param bdPopupAds data of BdPopupAds
         * @param tid uniqueId
         */
        fun showRedBagPopup(activity: Activity, bdPopupAds: PayResult.BdPopupAds, tid: String) {
            // The same tid is passed to every dialog and listener built below, so each event this
            // class logs carries it.
            val paramsMap = HashMap<String, String>().apply {
                put("e_name", "支付成功页_贝币红包弹框曝光")
                put("tid", tid)
            }
            EventTracker.getInstance().onEvent("float_start", paramsMap)
            // A null at any step of this chain (group, popInfo or promotion info) leads to the
            // else branch, so a payload without promotion info still gets a popup.
            if(bdPopupAds.mBeidianCmsGroup?.mPopInfo?.cmsPromotionInfo != null) {
                PopupAdsDialog(activity, bdPopupAds, tid).apply {
                    shareListener = (ShareButtonListener(activity, this, tid))
                    closeListener = (PopupCloseListener(this, activity, bdPopupAds, tid))
                }.show()
            } else {
                // The second argument is 0 for the first popup and 1 for the dialog shown after
                // closing. This branch's close listener type matches the OrderRedBagGetDialog it
                // dismisses.
                OrderRedBagGetDialog(activity, 0, bdPopupAds, tid).apply {
                    shareListener = (ShareButtonListener(activity, this, tid))
                    closeListener = (PopupCloseListenerFallback(this, activity, bdPopupAds, tid))
                }.show()
            }
        }

        // 点击关闭按钮：展示挽留弹框
        class PopupCloseListener(
                private val dialog: PopupAdsDialog,
                private val activity: Activity,
                private val bdPopupAds: PayResult.BdPopupAds,
                private val tid: String
        ) : OrderRedBagGetDialog.OnCloseBtnClickListener {

            /**
             * popInfo is not used here. The follow-up dialog is rebuilt from the same bdPopupAds
             * and tid. It gets no close listener, so closing it does not open another dialog
             * through this class.
             */
            override fun onCloseClick(view: View, popInfo: PayResult.BeidianCmsGroupBean.PopInfo?) {
                dialog.dismiss()
                OrderRedBagGetDialog(activity, 1, bdPopupAds, tid).apply {
                    shareListener = (ShareButtonListener(activity, this, tid))
                }.show()
                HashMap<String, String>().apply {
                    put("e_name", "贝币提现详情页_挽留弹框_曝光")
                    put("tid", tid)
                }.run {
                    EventTracker.getInstance().onEvent("float_start", this)
                }
            }
        }

        // 点击关闭按钮：展示挽留弹框
        class PopupCloseListenerFallback(
                private val dialog: OrderRedBagGetDialog,
                private val activity: Activity,
                private val bdPopupAds: PayResult.BdPopupAds,
                private val tid: String
        ) : OrderRedBagGetDialog.OnCloseBtnClickListener {

            /**
             * Behaves the same as PopupCloseListener. It differs only in holding an
             * OrderRedBagGetDialog instead of a PopupAdsDialog.
             */
            override fun onCloseClick(view: View, popInfo: PayResult.BeidianCmsGroupBean.PopInfo?) {
                dialog.dismiss()
                OrderRedBagGetDialog(activity, 1, bdPopupAds, tid).apply {
                    shareListener = (ShareButtonListener(activity, this, tid))
                }.show()
                HashMap<String, String>().apply {
                    put("e_name", "贝币提现详情页_挽留弹框_曝光")
                    put("tid", tid)
                }.run {
                    EventTracker.getInstance().onEvent("float_start", this)
                }
            }
        }
    }

    /**分享按钮点击：请求分享信息后分享或展示分享成功弹框
     *
     */
    class ShareButtonListener(
            var activity: Activity,
            var dialog: Dialog,
            var tid: String
    ) : OrderRedBagGetDialog.OnShareBtnClickListener {
        /**
         * @param view 当前button
         * @param popInfo popInfo of redbagDialog
         */
        override fun onShareClick(view: View, popInfo: PayResult.BeidianCmsGroupBean.PopInfo?) {
            // A null popInfo or urlKey is still sent, as a null url_key parameter.
            val apiRequest = ShareInfoRequest().withUrlKey(popInfo?.urlKey)
            // The listener is attached before sendRequest at the end of this method, so callbacks
            // from the request reach it.
            apiRequest.setRequestListener(object : ApiRequestListener<ShareResultInfo> {
                override fun onComplete() {
                    if (activity is BdBaseActivity) (activity as BdBaseActivity).dismissLoadingDialog()
                }
                override fun onError(e: java.lang.Exception?) {
                    HandlerExceptionUtils.handleException(e)
                }
                override fun onSuccess(result: ShareResultInfo?) {
                    // The dialog is dismissed only when the server reports success. Otherwise it
                    // stays open and the server's message is shown as a toast.
                    if (result?.mSuccess!!) {
                        dialog.dismiss()
                        // For group type two, the success dialog is posted to the main looper with
                        // a 1000 ms delay. Any other popInfo, including null, shares the returned
                        // share_info directly.
                        if (popInfo?.isGroupTypeTwo() == true) {
                            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                                override fun run() {
                                    ShareSuccessDialog(activity, result, tid).show()
                                }
                            }, 1000L)
                        } else {
                            ShareUtils.shareTo(activity, result?.mData?.mShareInfo)
                        }
                    } else {
                        DToast.showToast(activity, result?.mMessage)
                    }
                }
            })
            // The loading dialog is shown only for BdBaseActivity hosts, matching the same type
            // check in onComplete that hides it.
            if (activity is BdBaseActivity) (activity as BdBaseActivity).showLoadingDialog()
            ApiBlockChecker.sendRequest(apiRequest)
        }
    }

    /**
     * The init block fixes every instance to a POST of beidian.cms.group.share. withUrlKey adds
     * url_key and returns the same request so calls can be chained.
     */
    class ShareInfoRequest : BaseApiRequest<ShareResultInfo>() {
        init {
            this.setRequestType(NetRequest.RequestType.POST)
            this.setApiMethod("beidian.cms.group.share")
        }

        fun withUrlKey(urlKey: String?): ShareInfoRequest {
            mEntityParams["url_key"] = urlKey
            return this
        }
    }

    /**
     * Gson fills these fields by their serialized names. mSuccess defaults to false, so a response
     * without "success" takes the toast branch.
     */
    class ShareResultInfo : MineBexBaseModel() {
        @SerializedName("success")
        var mSuccess = false
        @SerializedName("message")
        var mMessage: String? = null
        @SerializedName("data")
        var mData: DataBean? = null

        /**
         * Of these fields, only mShareInfo is read in this file, by the direct-share path. The
         * whole result object is handed to ShareSuccessDialog.
         */
        class DataBean : MineBexBaseModel() {
            @SerializedName("title")
            var mTitle: String? = null
            @SerializedName("desc")
            var mDesc: String? = null
            @SerializedName("share_info")
            var mShareInfo: SharePlatform? = null
            @SerializedName("share_cms")
            var mShareCms = 0
            @SerializedName("button_text")
            var mButtonText: String? = null
            @SerializedName("target")
            var mTarget: String? = null
            @SerializedName("bg_img")
            var mBgImage: String? = null
            @SerializedName("jump_word")
            var mJumpWord: String? = null
        }
    }
}
