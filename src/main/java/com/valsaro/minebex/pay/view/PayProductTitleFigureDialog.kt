/*
 * Shows a bottom-anchored dialog whose title and detail rows come from a JSON string. Callers pass
 * the JSON to show, which stores it and adds the fragment under a fixed tag. Later, onStart styles
 * the dialog window and calls initData, which parses the JSON with Gson into
 * PayProductTitleFigureDialogModel and rebuilds one row per detail entry. initData is public but
 * uses lateinit views set in onCreateView, so calling it before that throws.
 */
package com.valsaro.minebex.pay.view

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
import com.google.gson.Gson
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.pay.model.PayProductTitleFigureDialogModel
import com.valsaro.beishop.bdbase.dialog.BdBaseDialogFragment

class PayProductTitleFigureDialog : BdBaseDialogFragment() {

    private val TAG_INFO = "pay_product_title_figure_dialog"
    /**
     * Raw JSON set by show. When it is empty, initData returns at once, so the dialog shows only
     * the layout's defaults.
     */
    private var mData: String = ""

    private lateinit var mContentView: View
    private lateinit var tvSure: TextView
    private lateinit var mTvTitle: TextView
    private lateinit var mLlInfoContainer: LinearLayout

    companion object {
        fun createDialog(): PayProductTitleFigureDialog {
            val payProductTitleFigureDialog = PayProductTitleFigureDialog()
            payProductTitleFigureDialog.setStyle(DialogFragment.STYLE_NO_TITLE,R.style.dialog_dim)
            return payProductTitleFigureDialog
        }
    }

    // Intentionally does not save any state.
    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContentView = layoutInflater.inflate(R.layout.bd_pay_product_title_figure_dialog,container,false)
        tvSure = mContentView.findViewById(R.id.tv_bottom)
        mTvTitle = mContentView.findViewById(R.id.tv_title)
        mLlInfoContainer = mContentView.findViewById(R.id.ll_info_container)
        return mContentView
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // Window setup and data binding are skipped together when the dialog has no window.
        if (window != null) {
            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation
            window.attributes = params
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Runs on every onStart, so the rows are rebuilt each time the dialog becomes visible
            // again.
            initData()
        }
    }

    fun initData() {
        if (mData.isEmpty()) {
            return
        }
        val gson = Gson()
        val payProductTitleFigureDialogModel = gson.fromJson(mData,PayProductTitleFigureDialogModel::class.java)
        tvSure.setOnClickListener {
            dismiss()
        }
        // A JSON literal of null makes Gson return null, so these safe calls clear the title and
        // add no rows.
        mTvTitle.text = payProductTitleFigureDialogModel?.title
        // Clearing first keeps repeated calls from stacking duplicate rows.
        mLlInfoContainer.removeAllViews()
        payProductTitleFigureDialogModel?.details?.forEach {
            val infoItem = LayoutInflater.from(context).inflate(R.layout.bd_pay_product_title_figure_dialog_item,null)
            val mItemTvTitle = infoItem.findViewById<TextView>(R.id.tv_title)
            // A null or empty detail string still adds a row, but with its text hidden.
            if (TextUtils.isEmpty(it)) {
                mItemTvTitle.visibility = View.GONE
            } else {
                mItemTvTitle.visibility = View.VISIBLE
                mItemTvTitle.text = it
            }
            mLlInfoContainer.addView(infoItem)
        }
    }

    override fun show(fragmentManager: FragmentManager, data: String?) {
        // Null becomes an empty string, which initData treats as no data.
        mData = data.orEmpty()
        super.show(fragmentManager,TAG_INFO)
    }
}
