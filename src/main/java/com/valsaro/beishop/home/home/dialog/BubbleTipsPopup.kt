/*
 * Shows a transparent, wrap-content popup with one line of tip text, placed above the screen
 * centre, and closes it by itself after a short delay. The constructor inflates the bubble layout
 * and fills in the text. showAtAnchor checks its inputs, positions the popup and starts an RxJava
 * timer. The dismiss override cancels that timer, so a manual close and the timed close don't both
 * act.
 */
package com.valsaro.beishop.home.home.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.home.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * @Description      气泡提示弹窗
 */
class BubbleTipsPopup(
    private val context: Context,
    private val text: String
) : PopupWindow(context) {

    /**
     * Pending auto-dismiss subscription; set by showAtAnchor and disposed by dismiss.
     */
    private var dismissTimer: Disposable? = null

    init {
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.layout_concern_update_tips_bubble, null)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isTouchable = true
        contentView?.findViewById<TextView>(R.id.tv_tips)?.text = text
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    fun showAtAnchor(anchor: View?) {
        // Empty tip text means nothing is shown and no timer starts.
        if (TextUtils.isEmpty(text)) {
            return
        }
        // showAtLocation needs the anchor's window token, so an anchor with a null
        // applicationWindowToken is skipped.
        if (anchor == null || anchor.applicationWindowToken == null) {
            return
        }
        // With Gravity.CENTER, a negative y moves the popup up from the screen centre. For
        // example, a screen height of 2000 and dp2px returning 720 give -(1000 - 720) = -280, so
        // the bubble's centre sits about 720 px from the top.
        val offsetY = -(DisplayUtils.getScreenHeight(context) / 2 - BdUtils.dp2px(OFFSET_DP.toFloat()))
        showAtLocation(anchor, Gravity.CENTER, 0, offsetY)
        // dismiss the bubble automatically after the delay
        dismissTimer = Observable.timer(DISMISS_DELAY_SECONDS, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                // observeOn(mainThread) makes this dismiss run on the UI thread once
                // DISMISS_DELAY_SECONDS (2) have passed.
                dismiss()
            }
    }

    override fun dismiss() {
        // Disposing first stops a still-pending timer from calling dismiss again after the popup
        // is already closed.
        dismissTimer?.dispose()
        super.dismiss()
    }

    companion object {
        private const val OFFSET_DP = 240
        private const val DISMISS_DELAY_SECONDS = 2L
    }


}
