/*
 * Shows a bottom-anchored, full-width dialog with a title, a description and one button that
 * tracks a click and closes it. Build it with create(), which applies a no-title dimmed style.
 * Then call show(fragmentManager, title, desc), which stores the texts, shows the dialog under a
 * fixed tag and logs an exposure event. onCreateView inflates the layout, binds its views and
 * restores the texts after recreation. onStart sizes and positions the window, then calls initData
 * to fill the views.
 */
package com.valsaro.minebex.pay.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.beishop.bdbase.dialog.BdBaseDialogFragment

class BdPayBeihuaTipDialog : BdBaseDialogFragment() {
    private lateinit var tvSure: TextView
    private lateinit var mTvTitle: TextView
    private lateinit var mTvDesc: TextView
    private lateinit var mContentView: View
    /**
     * Set by show(fragmentManager, title, desc), and from the saved state when the dialog is
     * restored after recreation. initData reads them in onStart.
     */
    private var mTitle: String = ""
    private var mDesc: String = ""

    private val TAG_INFO = "pay_beihua_tip_dialog"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mContentView = layoutInflater.inflate(R.layout.bd_pay_beihua_tip_dialog, container, false)
        tvSure = mContentView.findViewById(R.id.tv_bottom)

        mTvTitle = mContentView.findViewById(R.id.tv_title)
        mTvDesc = mContentView.findViewById(R.id.tv_desc)
        // A non-null state means recreation, so the saved texts replace the empty defaults before
        // onStart reads them.
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString("title", "")
            mDesc = savedInstanceState.getString("desc", "")
        }
        return mContentView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves only the texts, which a restored dialog reads back in onCreateView
        outState.putString("title", mTitle)
        outState.putString("desc", mDesc)
    }

    override fun onStart() {
        super.onStart()
        // If there is no dialog or window, onStart returns here and initData never runs, so the
        // texts and click listener stay unset.
        val window = dialog?.window ?: return
        val attributes = window.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation
        window.attributes = attributes
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        initData()
    }

    fun initData() {
        // An empty description skips everything below, including the click listener. For example,
        // show(fm, "T", "") leaves the title unset and the button without a listener.
        if (mDesc.isEmpty()) {
            return
        }
        tvSure.setOnClickListener {
            EventTracker.getInstance().trackClick("消费分期入口_返现浮层_我知道了", null)
            dismiss()
        }
        mTvTitle.text = mTitle
        mTvDesc.text = mDesc

    }
    fun show(fragmentManager: FragmentManager, title: String, desc: String) {
        mTitle = title
        mDesc = desc
        // The texts are assigned before this call because onStart reads them once the dialog is
        // shown; the exposure event is logged on every call.
        show(fragmentManager, TAG_INFO)
        val map = mutableMapOf<String, String>()
        map["e_name"] = "消费分期入口_返现浮层曝光UV"
        EventTracker.getInstance().trackEvent("float_start", map)
    }

    companion object {
        fun create(): BdPayBeihuaTipDialog {
            val dialog = BdPayBeihuaTipDialog()
            // setStyle takes effect only before the dialog is created, so it is applied here at
            // construction.
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_dim)
            return dialog
        }

    }
}
