/*
 * Shows the account and security settings as rows that are rebuilt from a server list each time
 * the screen resumes. onResume calls loadData, which sends BdAccountAndSecurityListRequest; on
 * success bindSettings fills the other_setting container through addDivider, addSettingItem and
 * addSystemPermissionItem, and on failure the empty view offers a retry. Clicking a row either
 * navigates to its target or, for the Taobao grant row, opens a confirm dialog that can unbind the
 * account through CancelTBAuthRequest. Dialogs go through showDialog, which records the current
 * one in the dialog field so that dismissDialog can close it later.
 */
package com.valsaro.beishop.mine.security

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbrouter.annotations.Router
import com.dovar.dtoast.DToast
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.dialog.ConfirmGoTaoBaoDialog
import com.valsaro.beishop.bdbase.utils.alibc.AliBcSDKUtils
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.home.dialog.DecisionDialog
import com.valsaro.beishop.mine.security.model.CommonResponse
import com.valsaro.beishop.mine.security.request.BdAccountAndSecurityListRequest
import com.valsaro.beishop.mine.security.request.CancelTBAuthRequest
import com.valsaro.beishop.mine.settings.model.SettingDatasModel
import com.valsaro.beishop.mine.settings.model.SettingModel
import com.valsaro.beishop.mine.settings.view.CommonSettingView

@Router(bundleName = "Mine", value = ["bd/account_security/setting"], login = true)
class AccountSecuritySettingActivity : BdBaseActivity() {

    /**
     * Holds the list request in flight, so that the next loadData can finish it and replace it,
     * keeping only the latest request tracked.
     */
    private var securityRequest: BdAccountAndSecurityListRequest? = null
    /**
     * dialog
     */
    private var dialog: Dialog? = null


    /**
     * Covers the list with a fetching or failed state, and is hidden once a response has been
     * bound.
     */
    private var emptyView: EmptyView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bd_security_setting_activity_layout)
        emptyView = findViewById<View>(R.id.ev_empty) as EmptyView
        // Starts in the fetching state so the placeholder shows until the first load, which
        // onResume triggers.
        emptyView?.resetAsFetching()
        setCenterTitle("账号与安全")
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so a change made on a page opened from a row, such as the grant
        // status, appears on return.
        loadData()
    }

    private fun loadData() {
        showLoadingDialog()
        securityRequest?.let {
            it.finish()
            securityRequest = null
        }

        securityRequest = BdAccountAndSecurityListRequest()
        // onSuccess binds the rows, onError switches the placeholder to failed with a retry, and
        // onComplete dismisses the loading dialog.
        securityRequest?.setRequestListener(object : ApiRequestListener<SettingModel> {
            override fun onSuccess(result: SettingModel) {
                bindSettings(result)
            }

            override fun onComplete() {
                dismissLoadingDialog()
            }

            override fun onError(e: Exception) {
                showLoadFailed()
            }

            fun bindSettings(result: SettingModel) {
                // Clears the old rows first, because every resume binds again and the rows would
                // otherwise pile up.
                findViewById<LinearLayout>(R.id.other_setting).removeAllViews()

                // Entries are mixed: a String becomes a divider, a SettingDatasModel becomes a
                // row, and any other type is skipped. For example, [String, item, item, String,
                // item] gives divider, row, row, divider, row, then the system permission row. A
                // null or empty list adds nothing, not even that row.
                result.settingList?.run {
                    if (this.size > 0) {
                        for (i in indices) {
                            val item = this[i]
                            if (item is String) {
                                addDivider()
                            } else if (item is SettingDatasModel) {
                                addSettingItem(result, i)
                            }
                        }
                        addSystemPermissionItem()
                    }
                }


                // Hidden even when the list was null or empty, so the screen is then blank.
                emptyView?.visibility = View.GONE
            }
        })
        addRequestToQueue(securityRequest)
    }

    fun showLoadFailed() {
        // Does nothing if the empty view was never found.
        val view = emptyView?:return
        view.resetAsFailed(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The retry reloads and puts the placeholder back into the fetching state.
                loadData()
                emptyView?.resetAsFetching()
            }
        })
    }

    /**
     * Built locally rather than from the server list, and always appended after the server rows; a
     * click routes to its target and passes desc under "item_desc".
     */
    private fun addSystemPermissionItem() {
        val datasModel = SettingDatasModel().apply {
            this.title = "系统权限"
            this.target = "beidian://bd/user/mine_sys_permission"
            this.desc = "系统权限"
        }

        val view = CommonSettingView(this)
        view.setData(datasModel)
        findViewById<LinearLayout>(R.id.other_setting).addView(view)
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val bundle = Bundle()
                bundle.putString("item_desc", datasModel.desc)
                HBRouter.open(this@AccountSecuritySettingActivity, datasModel.target, bundle)
            }

        })
    }

    private fun addSettingItem(settingModel: SettingModel, i: Int) {
        // The caller passes only indices whose entry is a SettingDatasModel, so the cast holds.
        val datasModel = settingModel.settingList!![i] as SettingDatasModel

        val view = CommonSettingView(this)
        view.setData(datasModel)
        findViewById<LinearLayout>(R.id.other_setting).addView(view)
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Tracks an event only when the row carries an event name that is not empty.
                if (datasModel.mEventInfo != null && !TextUtils.isEmpty(datasModel.mEventInfo.mEName)) {
                    EventTracker.getInstance().track(datasModel.mEventInfo.mEName, null)
                }
                // The row keyed "taobaoGrant" opens the grant dialog with its granted flag instead
                // of navigating.
                if (TextUtils.equals("taobaoGrant", datasModel.key)) {
                    showAuthDialog(datasModel.granted)
                } else {
                    // Targets starting with "http" (this also matches "https") open in the
                    // activity resolved for "bb/base/webview" with a "url" extra; any other target
                    // goes through HBRouter with desc.
                    if (datasModel.target.startsWith("http")) {
                        var intent = Intent()
                        intent.setClass(this@AccountSecuritySettingActivity, BdUtils.getActivityClass("bb/base/webview"))
                        intent.putExtra("url", datasModel.target)
                        this@AccountSecuritySettingActivity.startActivity(intent)
                    } else {
                        val bundle = Bundle()
                        bundle.putString("item_desc", datasModel.desc)
                        HBRouter.open(this@AccountSecuritySettingActivity, datasModel.target, bundle)
                    }
                }

            }

        })
    }


    /**
     * When Taobao is already granted, asks whether to unbind it; otherwise offers to authorize.
     */
    private fun showAuthDialog(granted: Boolean) {
        if (granted) {
            showDialog(DecisionDialog(mContext, "是否确认解绑当前淘宝账号", "解绑后仍可点击前往授权",
                    "取消", "确定", object : DecisionDialog.DecisionListener {
                override fun onCancel(dialog: DecisionDialog?) {
                    dismissDialog()
                }

                override fun onConfirm(dialog: DecisionDialog?) {
                    val request = CancelTBAuthRequest()
                    // The SDK logout runs before the server request is sent, whatever the
                    // request's outcome.
                    AliBcSDKUtils.getInstance().logout()
                    request.setRequestListener(object : ApiRequestListener<CommonResponse?> {
                        override fun onSuccess(response: CommonResponse?) {
                            handleResponse(response)
                        }

                        override fun onComplete() {
                            dismissLoadingDialog()
                        }

                        override fun onError(e: Exception) {
                            DToast.showToast(mContext, "请求失败")
                        }

                        // A null response or success false only shows a toast and leaves the
                        // dialog open. On success the list is reloaded, the stored auth URL is
                        // cleared and the dialog is dismissed.
                        private fun handleResponse(response: CommonResponse?) {
                            if (response == null) {
                                DToast.showToast(mContext, "请求失败")
                                return
                            }
                            if (!response.success) {
                                DToast.showToast(mContext, "请求失败，" + response.message)
                                return
                            }

                            DToast.showToast(mContext, "解绑成功")
                            loadData()
                            AliBcSDKUtils.getInstance().clearAuthUrl()
                            dismissDialog()
                        }
                    })
                    // The loading dialog is shown after the request starts, and onComplete
                    // dismisses it.
                    NetClient.executeAsync(request)
                    showLoadingDialog()
                }

            }))
        } else {
            // When not granted, offers to go and authorize instead.
            showDialog(ConfirmGoTaoBaoDialog(mContext))
        }
    }



    /**
     * Also dismisses the loading dialog. With no tracked dialog, only the loading dialog is
     * affected.
     */
    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
        dismissLoadingDialog()
    }

    fun showDialog(dialog: Dialog): Boolean {
        // Returns false without showing anything while the activity is finishing. Otherwise the
        // loading dialog is dismissed first so the two don't stack.
        if (isFinishing) return false
        dismissLoadingDialog()
        dialog.show()
        this.dialog = dialog
        return true
    }

    /**
     * Adds a 12dp spacer between groups of setting items.
     */
    private fun addDivider() {
        val view = View(this)
        view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(12f))
        view.setBackgroundColor(resources.getColor(R.color.bg_base))
        findViewById<LinearLayout>(R.id.other_setting).addView(view)
    }
}
