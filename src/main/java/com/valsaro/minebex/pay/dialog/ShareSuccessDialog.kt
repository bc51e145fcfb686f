/*
 * Shows a non-cancelable reward dialog filled from shareResult.mData. It sets the title, amount,
 * description and button text, and loads mBgImage in the background into the container once it
 * arrives. The bottom button dismisses the dialog, opens sharing with mShareInfo and logs a click
 * tagged with tid. The close icon dismisses the dialog and logs a different event. In the
 * description, the first match of mJumpWord is coloured and made clickable to open mTarget.
 */
package com.valsaro.minebex.pay.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.imageloader.ImageLoaderListener
import com.valsaro.minebex.pay.OrderRedBagController
import com.valsaro.minebex.utils.LogUtils
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils

class ShareSuccessDialog(context: Context, shareResult: OrderRedBagController.ShareResultInfo?, tid: String) : Dialog(context, R.style.dialog_dim) {

    /**
     * Kept as mutable properties; the click handlers read shareResult and tid when tapped, not
     * when the dialog is built.
     */
    var shareResult: OrderRedBagController.ShareResultInfo? = shareResult
    var tid: String = tid

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every findViewById below needs this layout set first; each lookup uses ?. so a missing
        // view is skipped.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_order_redbag_received, null, false))
        val data = shareResult?.mData
        // 背景图加载成功后设置为容器背景
        ImageLoader.with(context).load(data?.mBgImage).listener(object : ImageLoaderListener {
            override fun onLoadStarted(view: View?) {
                LogUtils.d("", "start")
            }

            override fun onLoadFailed(view: View?, url: String?, failReason: String?) {
                LogUtils.d("", "fail:" + failReason)
            }

            // result is cast to Bitmap, so the loader has to deliver a Bitmap here; the drawable
            // replaces any background from the layout.
            override fun onLoadSuccessed(view: View?, url: String?, result: Any?) {
                findViewById<RelativeLayout>(R.id.rlContainer)?.setBackgroundDrawable(BitmapDrawable(result as Bitmap))
            }
        }).fetch()
        findViewById<TextView>(R.id.tvTitle)?.text = data?.mTitle
        findViewById<TextView>(R.id.tvMoney)?.text = BdUtils.appendPrice("", data?.mShareCms!!)
        setDescWithHighlight(data?.mDesc, data?.mJumpWord)
        findViewById<TextView>(R.id.tvBtnBottom)?.text = data?.mButtonText
        findViewById<TextView>(R.id.tvBtnBottom)?.setOnClickListener {
            dismiss()
            // Sharing starts after dismiss, from the Activity unwrapped as the base context of the
            // dialog's ContextWrapper.
            ShareUtils.shareTo((context as ContextWrapper).baseContext as Activity, shareResult?.mData?.mShareInfo)
            // Builds the tracking map, with tid taken from the constructor, and sends it from
            // inside apply once both keys are set.
            HashMap<String, String>().apply {
                put("e_name", "支付成功页_领取成功弹窗_邀请好友领贝币点击")
                put("tid", tid)
                EventTracker.getInstance().onEvent("event_click", this)
            }
        }
        findViewById<ImageView>(R.id.ivClose)?.setOnClickListener {
            dismiss()
            HashMap<String, String>().apply {
                put("e_name", "支付成功页_贝币红包回流弹框_关闭")
                put("tid", tid)
                EventTracker.getInstance().onEvent("event_click", this)
            }
        }
        // With both off, back presses and outside taps do nothing; only ivClose, the bottom button
        // or the highlighted link close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    /**
     * 设置弹框在顶部
     */
    private fun setWindowGravityTop() {
        window?.attributes?.apply {
            gravity = Gravity.TOP
        }
    }

    /**
     * 设置样式和跳转事件
     */
    private fun setDescWithHighlight(rawDesc: String?, highlightText: String?) {
        // text stays null when rawDesc is null, which leaves tvDesc empty.
        var text = rawDesc?.let {
            SpannableString(rawDesc)
        }
        // 找到需要高亮显示的文案位置
        val start: Int? = if (rawDesc == null || highlightText == null)
            null
        else
            rawDesc.indexOf(highlightText, 0, false).takeIf { it >= 0 }

        // end is exclusive: 13 plus length 4 gives 17, spanning indices 13 to 16. An empty word
        // gives the empty range 0 to 0.
        val end: Int? = if (start != null)
            start + (highlightText?.length ?: 0)
        else
            null
        // 如果都不为空则设置高亮
        if (start != null && end != null) {
            // 设置颜色
            text?.setSpan(ForegroundColorSpan(Color.parseColor("#4990E2")), start, end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            // 设置点击事件
            text?.setSpan(object : ClickableSpan() {
                // Dismisses, opens mTarget via BdUtils.openTarget, then logs its own click event
                // with tid.
                override fun onClick(widget: View?) {
                    dismiss()
                    BdUtils.openTarget(context, shareResult?.mData?.mTarget)
                    HashMap<String, String>().apply {
                        put("e_name", "支付成功页_领取成功弹窗_去查看点击")
                        put("tid", tid)
                        EventTracker.getInstance().onEvent("event_click", this)
                    }
                }
            }, start, end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        findViewById<TextView>(R.id.tvDesc)?.text = text
        // A transparent highlight hides the press background drawn on the tapped span.
        findViewById<TextView>(R.id.tvDesc)?.highlightColor = Color.TRANSPARENT
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        findViewById<TextView>(R.id.tvDesc)?.movementMethod = LinkMovementMethod.getInstance()
    }

}
