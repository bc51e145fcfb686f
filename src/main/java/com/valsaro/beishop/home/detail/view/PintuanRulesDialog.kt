/*
 * Bottom-sheet dialog listing group-buy rules. show stores the rule info, and when the dialog
 * starts it pins the window to the bottom and fills a list with one inflated row per rule entry.
 * onCreateView only looks up views, and onStart configures the window and then calls initData,
 * which needs those views and the stored info.
 */
package com.valsaro.beishop.home.detail.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.valsaro.minebex.fragment.BaseDialogFragment
import com.valsaro.beishop.bdbase.BdLoginState
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.request.PdtDetail

class PintuanRulesDialog : BaseDialogFragment() {
    companion object {
        /**
         * Builds the dialog with no title and the dim style; a dialog made by the bare constructor
         * lacks that style.
         */
        fun newInstance(): PintuanRulesDialog {
            this.run {
                var dialog = PintuanRulesDialog()
                dialog.setStyle(STYLE_NO_TITLE, R.style.dialog_dim)
                return dialog
            }
        }
    }

    private val TAG_INFO = "pdt_detail_pintuan_rules_info";
    private lateinit var mContentView: View
    private lateinit var ivClose: ImageView
    private lateinit var llInfoContainer: LinearLayout
    private lateinit var tvSure: TextView
    /**
     * Set by the custom show and read in initData; it stays null if the dialog is shown through
     * the base show method.
     */
    private var mPintuanRuleInfo : PdtDetail.PintuanRuleInfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContentView = layoutInflater.inflate(R.layout.pdtdetail_pintuan_rules_dialog, container, false)
        ivClose = mContentView.findViewById(R.id.iv_close)
        llInfoContainer = mContentView.findViewById(R.id.ll_info_container)
        tvSure = mContentView.findViewById(R.id.tv_sure)
        return mContentView
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val lp = it.attributes
            lp.gravity = Gravity.BOTTOM
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            // Height is fixed at 480 dp converted by BdUtils.dp2px, whatever the number of rule
            // rows.
            lp.height = BdUtils.dp2px(480f)
            lp.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation
            it.attributes = lp
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // This runs on every start, so the list is rebuilt each time the dialog comes back to
            // the foreground.
            initData()
        }
    }


    fun initData(){
        // Without rule info nothing is filled, and the close and confirm buttons get no listener.
        if(mPintuanRuleInfo == null){
            return
        }
        ivClose.setOnClickListener { dismiss() }
        tvSure.setOnClickListener { dismiss() }
        // Clearing first keeps repeated onStart calls from stacking duplicate rows.
        llInfoContainer.removeAllViews()
        mPintuanRuleInfo?.contents?.let{
            it.forEach { info ->
                var itemView : View =  LayoutInflater.from(context).inflate(R.layout.pdt_pintuan_rules_dialog_item,null)
                val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
                val tvDesc = itemView.findViewById<TextView>(R.id.tv_desc)
                // An empty title or description hides that line of the row.
                if(TextUtils.isEmpty(info.title)){
                    tvTitle.visibility = View.GONE
                }else{
                    tvTitle.visibility = View.VISIBLE
                    tvTitle.text = info.title
                }
                if(TextUtils.isEmpty(info.desc)){
                    tvDesc.visibility = View.GONE
                }else{
                    tvDesc.visibility = View.VISIBLE
                    tvDesc.text = info.desc
                }
                llInfoContainer.addView(itemView)
            }
        }
        // The pay section is visible only for the Bd login type; requireView works here because
        // onStart runs after onCreateView has returned the content view.
        if(BdLoginState.isBdLoginType()){
            requireView().findViewById<ImageView>(R.id.iv_get_pay).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_get_pay_container).visibility = View.VISIBLE
        }else{
            requireView().findViewById<ImageView>(R.id.iv_get_pay).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_get_pay_container).visibility = View.GONE
        }

    }

    fun show(fragmentManager: FragmentManager,pintuanRuleInfo: PdtDetail.PintuanRuleInfo){
        // DialogFragment.show commits its transaction asynchronously, so onStart comes later and
        // sees the info set on the next line.
        super.show(fragmentManager,TAG_INFO)
        mPintuanRuleInfo = pintuanRuleInfo
    }
}
