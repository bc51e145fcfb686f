/*
 * Builds a dimmed tip dialog whose title and body come from HTML strings in a
 * CommissionDoubleTipData, and sizes it to the screen width minus a fixed side margin. All setup
 * happens in the constructor, so the optional float_start tracking event is sent when the dialog
 * is built, before show is called. The confirm button does nothing but dismiss the dialog.
 */
package com.valsaro.minebex.pay.dialog

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.pay.model.CommissionDoubleTipData
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.BdUtils

class CommissionDoubleTipDialog(context:Context ,commissionTipData:CommissionDoubleTipData, analyseFloatMap:Map<String, Any?>? = null):Dialog(context, R.style.dialog_dim) {
    companion object{
        private const val sideMarginDp = 76f
    }

    init {
        setContentView(R.layout.layout_dialog_double_card_info)
        setCanceledOnTouchOutside(true)
        initWidth()
        findViewById<TextView>(R.id.tv_commission_content).movementMethod = ScrollingMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_tip)?.text = Html.fromHtml(commissionTipData.title)
        //将 \r\n 和 \n 替换为 <br/>
        commissionTipData.contents = commissionTipData.contents?.replace("\r\n","<br/>")
        // Runs after the \r\n pass so a CRLF pair becomes one <br/> instead of a stray \r followed
        // by <br/>; the result is written back into the passed data object.
        commissionTipData.contents = commissionTipData.contents?.replace("\n","<br/>")
        findViewById<TextView>(R.id.tv_commission_content)?.text = Html.fromHtml(commissionTipData.contents)  //弹窗HTML
        findViewById<TextView>(R.id.tv_confirm)?.text = commissionTipData.btnDesc //弹窗按钮描述
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            dismiss()
        }

        analyseFloatMap?.let {
            trackFloatStart(it)
        }//float_start
    }

    private fun trackFloatStart(analyseFloatMap:Map<String, Any?>){
        EventTracker.getInstance().trackFloatEvent("float_start", analyseFloatMap)
    }

    private fun initWidth(){
        val llContainer = findViewById<LinearLayout>(R.id.ll_container)
        val params = llContainer?.layoutParams as LinearLayout.LayoutParams
        val display = DisplayUtils.getScreenWidth(context)
        // Mutates the container's existing layout params; for example, on a 1080 px screen where
        // dp2px(76f) gives 228 px, the width becomes 852 px.
        params.width = display - BdUtils.dp2px(sideMarginDp)
    }
}
