/*
 * Shows a bottom-anchored sheet listing agreement links parsed from a JSON string into
 * TradeCreateResult.BeiHuaModel. Callers build it with create() and open it with
 * show(fragmentManager, data, agreementDesc), which stores the JSON and the title before the
 * fragment is added. onCreateView inflates and caches the views, restoring both strings from the
 * saved bundle after recreation. onStart styles the window and calls initData, which binds the
 * title, the close button and one tappable row per protocol. onSaveInstanceState writes the same
 * two strings back so a recreated dialog can rebuild its list.
 */
package com.valsaro.minebex.pay.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.minebex.common.share.R.style.WindowDialogAnimation
import com.google.gson.Gson
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.pay.model.TradeCreateResult
import com.valsaro.beishop.bdbase.dialog.BdBaseDialogFragment
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.bdbase.RouterUtils

class PayBeiHuaAgreementDialog : BdBaseDialogFragment() {
    companion object {
        /**
         * Applies the no-title style with the dim theme; a bare constructor call would skip it.
         */
        fun create(): PayBeiHuaAgreementDialog {
            val dialog = PayBeiHuaAgreementDialog()
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_dim)
            return dialog
        }
    }

    /**
     * Set in show() and restored after recreation; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mData: String
    private lateinit var mAgreementDesc: String
    private val TAG_INFO = "pay_beihua_agreement_dialog"

    private lateinit var mContentView: View
    private lateinit var mTvTitle: TextView
    private lateinit var ivClose: View
    private lateinit var mLlInfoContainer: LinearLayout


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only a recreated fragment has a bundle; missing keys fall back to empty strings, which
        // makes initData return early.
        if (savedInstanceState != null) {
            mData = savedInstanceState.getString("agreement_data") ?: ""
            mAgreementDesc = savedInstanceState.getString("agreement_desc") ?: ""
        }
        mContentView = layoutInflater.inflate(R.layout.bd_pay_beihua_agreement_dialog, container, false)
        ivClose = mContentView.findViewById(R.id.iv_close)
        mTvTitle = mContentView.findViewById(R.id.tv_title)
        mLlInfoContainer = mContentView.findViewById(R.id.ll_info_container)
        return mContentView
    }


    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // With no window the data is never bound, since initData is only called from here.
        if (window != null) {
            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.windowAnimations = WindowDialogAnimation
            window.attributes = params
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            initData()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // 只保存协议数据
        outState.putString("agreement_data", mData)
        outState.putString("agreement_desc", mAgreementDesc)
    }

    fun initData() {
        // Empty JSON leaves the list unbuilt and the close icon without a click handler, because
        // that handler is set further down.
        if (mData.isEmpty()) return
        val gson = Gson()
        // Malformed JSON makes Gson throw here; nothing in this method catches it.
        val beiHuaModel = gson.fromJson(mData, TradeCreateResult.BeiHuaModel::class.java)
        if (mAgreementDesc.isNotEmpty()) {
            mTvTitle.text = mAgreementDesc
        }
        ivClose.setOnClickListener {
            this@PayBeiHuaAgreementDialog.eventClick {
                "e_name" to "结算页_贝花协议列表_关闭浮层"
            }
            dismiss()
        }


        // initData runs on every onStart, so old rows are cleared first to avoid duplicates when
        // the dialog is started again.
        mLlInfoContainer.removeAllViews()
        beiHuaModel?.mBeiHuaProtocols?.forEach {
            val inflate = LayoutInflater.from(context).inflate(R.layout.bd_pay_beihua_dialog_item, null)
            val tvTitle = inflate.findViewById<TextView>(R.id.tv_title)
            if (TextUtils.isEmpty(it.title)) {
                tvTitle.visibility = View.GONE
            } else {
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = it.title
            }
            // The parameter is named _ so that it, inside the lambda, still refers to the protocol
            // item whose target is opened.
            tvTitle.setOnClickListener { _ ->
                this@PayBeiHuaAgreementDialog.eventClick {
                    "e_name" to "结算页_贝花协议列表_点选协议"
                }
                RouterUtils.tryOpenRoute(activity, it.target)
            }
            mLlInfoContainer.addView(inflate)
        }
    }


    /**
     * Fields are set before super.show so they exist by the time onCreateView and onStart read
     * them.
     */
    fun show(fragmentManager: FragmentManager, data: String, agreementDesc: String) {
        mData = data
        mAgreementDesc = agreementDesc
        super.show(fragmentManager, TAG_INFO)
    }
}
