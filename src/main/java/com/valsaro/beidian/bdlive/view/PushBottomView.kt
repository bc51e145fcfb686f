/*
 * Bottom bar of the host's live push screen, with a cart button, an add-product button and a share
 * button. updateView and updateStatus store the room id, product-selection link and live status,
 * and the click handlers read them only when tapped, so those calls should come before the user
 * taps. The cart opens a product-list dialog that is built on the first tap and reused after that.
 * refreshPdtData either refreshes that dialog while it is showing or sends a new request that only
 * updates the product count label. Sharing first asks the hosting activity for storage
 * permissions, then fetches poster info for the room and hands it to the poster share helper.
 */
package com.valsaro.beidian.bdlive.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dovar.dtoast.DToast
import com.valsaro.minebex.account.AccountManager
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.utils.PermissionsHelper
import com.valsaro.beidian.bdlive.R
import com.valsaro.beidian.bdlive.model.LiveHostPdtListInfo
import com.valsaro.beidian.bdlive.model.ProductIntroduceMessage
import com.valsaro.beidian.bdlive.model.LiveRoomInfo
import com.valsaro.beidian.bdlive.request.LiveShareInfoGetRequest
import com.valsaro.beidian.bdlive.request.LiveShopkeeperItemListRequset
import com.valsaro.beishop.bdbase.PermissionCheckListener
import com.valsaro.beishop.bdbase.PermissionListener
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo
import com.valsaro.beishop.bdbase.sharenew.util.SharePosterHelper
import kotlinx.android.synthetic.main.layout_camera_push_bottom.view.*

class PushBottomView : ConstraintLayout {

    // Room id sent with the product-list and share requests; it is 0 until updateView supplies
    // one, or when the room info is null.
    private var liveId: Int = 0
    // Route opened by the add-product button and handed to the product-list dialog; it is empty
    // until updateView sets it.
    private var selectProductLink: String = ""
    // Last product-count request sent, kept so that a later load can tell whether it is still
    // running.
    private var productListRequest: LiveShopkeeperItemListRequset? = null
    // Latest value from updateStatus, passed to the dialog's select mode each time the dialog is
    // shown; it starts at 1.
    private var liveStatus = 1

    // Created on the first cart tap and reused afterwards, so its dismiss callback is registered
    // only once.
    private var productListDialog: LiveHostPdtListDialog? = null

    constructor(context: Context?, attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?,
                attrs: AttributeSet?) : this(context, attrs, 0)

    // The listeners read the fields when tapped, not when registered, so later updateView calls
    // take effect without wiring the buttons again.
    private fun initView(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_camera_push_bottom, this)
        iv_cart?.setOnClickListener(ProductListClickListener(context))
        iv_add_product?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                RouterUtils.tryOpenRoute(context, selectProductLink)
            }
        })

        iv_share?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                checkSharePermission()
            }
        })
    }

    private inner class ProductListClickListener internal constructor(val context: Context?) : OnClickListener {
        override fun onClick(v: View?) {
            // Opening the list hides the reminder tip shown by showIntroduceRemindTipView.
            introduce_remind_tip_view?.visibility = View.GONE
            var dialog = productListDialog
            if (dialog == null) {
                // The context must be non-null here. The dialog gets the room id and link current
                // at creation, and they are not passed to it again on later taps.
                dialog = LiveHostPdtListDialog(context!!, liveId, AccountManager.getUser().mUId, selectProductLink)
                productListDialog = dialog
                // When the dialog closes it reports how many products it holds, and that number
                // replaces the count label.
                dialog.setOnDismissCallback { dataSize -> tv_product_num?.text = dataSize.toString() }
            }
            // Applied again on every show, so a status change made after the dialog was created
            // still reaches it.
            dialog.setSelectMode(liveStatus)
            dialog.show()
        }

    }

    fun updateView(result: LiveRoomInfo?) {
        // A null result resets the id to 0 and the link to an empty string.
        liveId = result?.liveId ?: 0
        selectProductLink = result?.selectProductLink ?: ""
        tv_product_num?.text = result?.productCount.toString()
    }

    fun updateStatus(liveStatus: Int) {
        this.liveStatus = liveStatus
    }

    fun showIntroduceRemindTipView() {
        introduce_remind_tip_view?.show()
    }

    fun showPdtIntroducingView(pdtInfo: ProductIntroduceMessage) {
        product_introducing_tip_view?.show(pdtInfo.mImg, pdtInfo.mTitle, pdtInfo.mPrice, pdtInfo.mCms, pdtInfo.mTarget)
    }

    // While the dialog is open it reloads itself; otherwise only the count label is refreshed
    // through a new request.
    fun refreshPdtData() {
        val dialog = productListDialog
        if (dialog != null && dialog.isShowing) {
            dialog.refresh()
        } else {
            loadProductList()
        }
    }

    private fun loadProductList() {
        // A request still running is cancelled and no new one is started
        if (productListRequest != null && !productListRequest!!.isFinished) {
            productListRequest!!.finish()
            return
        }
        val requset = LiveShopkeeperItemListRequset()
        requset.setProperties(liveId)
        requset.setUid(AccountManager.getUser().mUId)
        // Only success is handled; on error the count label keeps its old value.
        requset.setRequestListener(object : ApiRequestListener<LiveHostPdtListInfo> {
            override fun onSuccess(result: LiveHostPdtListInfo?) {
                updateProductCount(result)
            }

            override fun onComplete() {

            }

            override fun onError(e: Exception?) {

            }

            private fun updateProductCount(info: LiveHostPdtListInfo?) {
                // Missing info, data or item list counts as 0 products.
                tv_product_num?.text = (info?.data?.liveItemList?.size ?: 0).toString()
            }
        })
        ApiBlockChecker.sendRequest(requset)
        // Stored after sending so the next loadProductList can check whether this request has
        // finished.
        productListRequest = requset
    }

    // Nothing happens if the hosting context does not implement PermissionCheckListener. The
    // denial and never-ask paths show the same storage-permission dialog, and both cast the
    // context to Activity.
    private fun checkSharePermission() {
        if (context is PermissionCheckListener) {
            (context as PermissionCheckListener).startPermissionCheck(object : PermissionListener {
                override fun showNeverAsk() {
                    PermissionsHelper.showPermissionDialog(context as Activity,
                            com.valsaro.beishop.bdbase.R.string.string_permission_external_storage)
                }

                override fun execute() {
                    getShareLiveInfo()
                }

                override fun showDenied() {
                    PermissionsHelper.showPermissionDialog(context as Activity,
                            com.valsaro.beishop.bdbase.R.string.string_permission_external_storage)
                }

            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    // A loading dialog is shown before sending if the context is a BaseActivity, and onComplete
    // dismisses it. A null poster info is ignored, and an error shows a toast.
    private fun getShareLiveInfo() {
        val request = LiveShareInfoGetRequest(liveId)
        request.setRequestListener(object : ApiRequestListener<SharePosterInfo?> {
            override fun onSuccess(result: SharePosterInfo?) {
                showShareSnapshot(result)
            }

            override fun onComplete() {
                (context as? BaseActivity)?.dismissLoadingDialog()
            }

            override fun onError(e: Exception?) {
                DToast.showToast(context, "分享失败")
            }

            private fun showShareSnapshot(info: SharePosterInfo?) {
                if (info != null) SharePosterHelper.shareWeexSnapshot(context, info)
            }
        })
        (context as? BaseActivity)?.let {
            it.showLoadingDialog()
        }
        ApiBlockChecker.sendRequest(request)
    }
}
