/*
 * A dialog that shows agent rules and three tier prices. It takes its content as a JSON string of
 * PurchaseCountModel. show stores the string before the fragment is shown, and onSaveInstanceState
 * and onCreateView carry it across recreation. onStart sizes and centers the window, then initData
 * parses the string and binds the texts and close buttons.
 */
package com.valsaro.beishop.store.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.dialog.BdBaseDialogFragment
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.selfsell.model.PurchaseCountModel

class AgentRulesDialog : BdBaseDialogFragment() {
    private val TAG_INFO = "agent_rules_dialog"
    private val KEY_DATA = "agent_rules_data"
    private lateinit var mContentView: View
    /**
     * This holds the raw JSON and is set in show or restored from saved state. Reading it before
     * either has happened throws.
     */
    private lateinit var mData: String

    companion object {
        fun newInstance(): AgentRulesDialog {
            return AgentRulesDialog().apply {
                setStyle(STYLE_NO_TITLE, R.style.dialog_dim)
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // On recreation show is not called again, so the string saved in onSaveInstanceState is
        // the only source.
        savedInstanceState?.getString(KEY_DATA)?.let { mData = it }
        mContentView = layoutInflater!!.inflate(R.layout.bd_agent_rules_dialog_layout, container, false)
        return mContentView
    }

    override fun onStart() {
        super.onStart()
        dialog!!.window?.apply {
            val window = this
            window.attributes.let {
                it.gravity = Gravity.CENTER
                it.width = DisplayUtils.dp2px(300F)
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                it.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation
                // The changed attributes are applied only when they are assigned back to the
                // window.
                window.attributes = it

                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // This runs on every onStart, so the listeners and texts are bound again each time
                // the dialog becomes visible.
                initData()
            }
        }
    }

    private fun initData() {
        // With empty data nothing is bound, not even the close and confirm buttons.
        if (mData.isEmpty()) return
        view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
        }
        // v1Price, v2Price and v3Price must be present in the JSON, or the !! below throws.
        val model = Gson().fromJson(mData, PurchaseCountModel::class.java)
        view!!.findViewById<TextView>(R.id.tv_rule).apply{
            text = model.ruleText
        }

        // prices are given in cents
        view!!.findViewById<TextView>(R.id.tv_price_v1).apply{
            text = "¥" + DisplayUtils.formatPrice(model.v1Price!!,100)
        }
        view!!.findViewById<TextView>(R.id.tv_price_v2).apply{
            text = "¥" + DisplayUtils.formatPrice(model.v2Price!!,100)
        }
        view!!.findViewById<TextView>(R.id.tv_price_v3).apply{
            text = "¥" + DisplayUtils.formatPrice(model.v3Price!!,100)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The guard covers state that is saved before mData was ever assigned.
        if (::mData.isInitialized) outState.putString(KEY_DATA, mData)
    }

    override fun show(fragmentManager: FragmentManager, data: String?) {
        // A null argument becomes an empty string, so initData skips binding. mData is set before
        // super.show so that it is ready when onStart runs.
        mData = data.orEmpty()
        super.show(fragmentManager, TAG_INFO)
    }

}
