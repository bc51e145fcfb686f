/*
 * Lets a logged-in user apply for a trial. It reads an activity id and a SKU id from the launch
 * extras, runs a pre-check request, and fills the product, rule and address views from its result.
 * The submit button then sends the application. The pre-check and the address picker write the
 * shared fields addressId, iid, ruleHint and ruleAgreementRequired, which submitApply and click
 * tracking read. Address choice goes through ApplyTrailAddressHolder: its callbacks start address
 * screens for a result, and onActivityResult converts that result back into a TrailAddressInfo.
 */
package com.valsaro.beishop.discovery.trial

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbrouter.annotations.Router
import com.dovar.dtoast.DToast
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.analyse.annotations.PageTag
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.model.Address
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.utils.ActivityLauncher2
import com.valsaro.minebex.views.EmptyView
import com.valsaro.minebex.views.PriceTextView
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.discovery.R
import com.valsaro.beishop.discovery.trial.model.TrailAddressInfo
import com.valsaro.beishop.discovery.trial.model.TrailApplyResultModel
import com.valsaro.beishop.discovery.trial.model.TrailResultModel
import com.valsaro.beishop.discovery.trial.request.TrailApplyPreCheckRequest
import com.valsaro.beishop.discovery.trial.request.TrailApplyRequest
import com.valsaro.beishop.discovery.trial.view.ApplyTrailAddressHolder

/**
 * 申请试用 落地页
 *
 */
@Router(bundleName = "Discovery", value = ["bd/discovery/apply_trial"], login = true)
@PageTag("申请试用")
class ApplyTrialActivity : BdBaseActivity() {


    /**
     * Filled from the "activity_id" extra and left at 0 when there are no extras; with skuId it
     * goes unchanged into both the pre-check and the apply request.
     */
    var activityId: Int = 0
    var skuId: Int = 0
    /**
     * Zero means no address, and submitApply sends nothing while it is 0; both the pre-check
     * result and the address screen result overwrite it.
     */
    var addressId: Int = 0
    /**
     * Taken from the pre-check product info and read only by the submit click event.
     */
    var iid: Int = 0

    /**
     * Passed to DToast.showToast when a required rule is unchecked; a server toastText replaces it.
     */
    var ruleHint: String? = "此商品需要您同意接受替补才可以申请试用"
    // 规则是否需要被同意
    var ruleAgreementRequired = false

    /**
     * Assigned in onCreate before the pre-check starts, so the pre-check result and
     * onActivityResult can use it without a null check.
     */
    lateinit var addressHolder: ApplyTrailAddressHolder

    companion object {
        /**
         * One request code serves both the add and the edit launch, so onActivityResult handles
         * the result of either screen the same way.
         */
        private var addressRequestCode = 1000
        @JvmStatic
        fun warmUp() {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.disc_apply_trial_activity_layout)
        setCenterTitle("申请试用")

        val bundle: Bundle? = intent.extras
        // Extras arrive as strings; a missing key yields "0", while a non-numeric value makes
        // toInt throw during onCreate.
        bundle?.let {
            activityId = bundle.getString("activity_id", "0").toInt()
            skuId = bundle.getString("sku_id", "0").toInt()
        }

        addressHolder = ApplyTrailAddressHolder(findViewById(R.id.rl_address))
        addressHolder.bindAddressChoose(object : ApplyTrailAddressHolder.AddressChoose {
            override fun onAddAddress() {
                val it = Intent()
                it.setClass(this@ApplyTrialActivity, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/trade/change_order_address"))
                ActivityLauncher2.startActivityForResult(this@ApplyTrialActivity,it, addressRequestCode)
            }

            // Editing opens a different route from adding and passes the current addressId as
            // "aid" with address type 0; adding passes no extras.
            override fun onEditAddress() {
                val it = Intent()
                it.setClass(this@ApplyTrialActivity, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/user/delivery_address"))
                it.putExtra("address_type", 0)
                it.putExtra("aid", addressId)
                ActivityLauncher2.startActivityForResult(this@ApplyTrialActivity,it, addressRequestCode)
            }
        })

        // Shows a fetching state until the pre-check either hides the view or switches it to a
        // failed state.
        findViewById<EmptyView>(R.id.empty_view).resetAsFetching()

        requestPreCheck()

        // submitApply runs before the click event is logged, so the event is recorded even when
        // validation stops the submit.
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            submitApply()
            eventClick {
                to("e_name", "申请试用提交页_确认提交点击")
                to("iid", iid)
                to("activity_id", activityId)
            }
        }
    }

    fun requestPreCheck() {
        val request = TrailApplyPreCheckRequest().setActivityId(activityId).setSkuId(skuId)
        request.setRequestListener(object : ApiRequestListener<TrailResultModel> {
            override fun onSuccess(result: TrailResultModel) {
                handleResult(result)
            }

            private fun handleResult(result: TrailResultModel) {
                // The empty view is hidden for any server reply; when mSuccess is false, no views
                // are filled and no message is shown.
                findViewById<EmptyView>(R.id.empty_view).visibility = View.GONE
                if (result.mSuccess) {
                    addressHolder.updateAddress(result.addressInfo)
                    // A missing address or aid leaves addressId at 0, which keeps submit blocked
                    // until the user picks an address.
                    addressId = result.addressInfo?.aid ?: 0
                    result.productInfo?.let {
                        findViewById<TextView>(R.id.tv_product).setText(result.productInfo?.title)
                        iid = result.productInfo?.iid ?: 0
                        findViewById<PriceTextView>(R.id.tv_origin_price).setOrigiPrice(result.productInfo?.originPrice ?: 0)
                        ImageLoader.with(AppGlobals.getApplication()).load(result.productInfo?.img).defaultPlaceholder().into(findViewById<ImageView>(R.id.iv_product))
                        findViewById<TextView>(R.id.tv_sku_desc).setText(result.productInfo?.skuDesc)
                    }

                    // Any ruleInfo, even one with empty texts, shows the rule block and makes the
                    // checkbox mandatory. toastText replaces the default hint only when it is
                    // non-null, and nothing sets the flag back to false.
                    result.ruleInfo?.let {
                        findViewById<TextView>(R.id.tv_rule_desc).setText(result.ruleInfo?.desc)
                        findViewById<TextView>(R.id.tv_rule_title).setText(result.ruleInfo?.title)
                        result.ruleInfo?.toastText?.let { toast -> ruleHint = toast }
                        findViewById<RelativeLayout>(R.id.rv_rule_container).visibility = View.VISIBLE
                        ruleAgreementRequired = true
                    }
                    // The trial price is set to 0 and shown next to the original price filled in
                    // above.
                    findViewById<PriceTextView>(R.id.tv_price).setPrice(0)

                }
            }

            override fun onError(e: Exception) {
                // On failure the empty view returns with a retry handler that reruns the whole
                // pre-check.
                findViewById<EmptyView>(R.id.empty_view).visibility = View.VISIBLE
                findViewById<EmptyView>(R.id.empty_view).resetAsFailed(View.OnClickListener { requestPreCheck() })

            }

            override fun onComplete() {
            }
        })
        addRequestToQueue(request)
    }


    fun submitApply() {
        // Address is checked before rule agreement, and an unchecked box blocks only when the
        // pre-check returned ruleInfo. Either failure shows a toast and sends nothing.
        if (addressId == 0) {
            DToast.showToast(this, "请先选择收货地址")
            return
        }

        if (!findViewById<CheckBox>(R.id.ck_rule).isChecked && ruleAgreementRequired) {
            DToast.showToast(this, ruleHint)
            return
        }
        showLoadingDialog()
        val request = TrailApplyRequest()
        request.setActivityId(activityId).setAddressId(addressId).setSkuId(skuId)
        request.setRequestListener(object : ApiRequestListener<TrailApplyResultModel> {
            override fun onSuccess(result: TrailApplyResultModel) {
                handleApplyResult(result)
            }

            override fun onError(e: Exception) {
            }

            // Closes the loading dialog that was opened just before the request was queued.
            override fun onComplete() {
                dismissLoadingDialog()
            }


            private fun handleApplyResult(result: TrailApplyResultModel) {
                // On success the activity finishes and then opens the target route returned by the
                // server; otherwise the server message is shown as a toast.
                if (result.mSuccess) {
                    finish()
                    RouterUtils.tryOpenRoute(this@ApplyTrialActivity, result.target)
                } else {
                    DToast.showToast(this@ApplyTrialActivity, result.mMessage)
                }
            }
        })
        addRequestToQueue(request)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == addressRequestCode) {
            // A cancelled result leaves the previous address and addressId in place.
            if (resultCode != Activity.RESULT_OK) {
                return
            }
            val address = data?.getParcelableExtra<Address>("address")
            // The returned Address is rebuilt into the holder's model. Province, city, area and
            // detail are joined with no separator into one address line, and contact is the label
            // followed by the name and phone, separated by spaces.
            val mTrailAddressInfo = TrailAddressInfo()
            addressId = address?.mId ?: 0
            mTrailAddressInfo.hasAddress = 1
            mTrailAddressInfo.aid = address?.mId ?: 0
            mTrailAddressInfo.contact = "收货人： " + address?.mName + " " + address?.mPhone
            mTrailAddressInfo.address = address?.mProvince + address?.mCity + address?.mArea + address?.mDetail
            addressHolder.updateAddress(mTrailAddressInfo)
        }
    }

}
