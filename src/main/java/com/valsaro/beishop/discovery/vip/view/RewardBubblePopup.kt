/*
 * Shows a short text bubble at an anchor view and closes it automatically after a fixed delay. The
 * constructor inflates the bubble layout and sets its text. showAndAutoDismiss shows the bubble
 * and starts an RxJava timer that calls dismiss. dismiss disposes that timer, so a bubble closed
 * early does not receive a second dismiss from the timer.
 */
package com.valsaro.beishop.discovery.vip.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.discovery.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class RewardBubblePopup(private val context: Context, text: String) : PopupWindow(context) {
    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_vip_reward_bubble, null)
        // The transparent background means only the inflated layout is visible; outside touches
        // are allowed to close the popup.
        setBackgroundDrawable(ColorDrawable(0x0))
        isOutsideTouchable = true
        isTouchable = true
        contentView?.findViewById<TextView>(R.id.tv_tips)?.text = text
    }


    private var disposable: Disposable? = null

    fun showAndAutoDismiss(anchor: View?) {
        // Any exception from showing the bubble or starting the timer is printed and not rethrown.
        try {
            // The negative y offset of OFFSET_DP, passed through BdUtils.dp2px, lifts the bubble
            // upward onto the anchor instead of placing it fully below.
            showAsDropDown(
                anchor,
                0,
                -BdUtils.dp2px(OFFSET_DP)
            )
            // The timer waits on the io scheduler, but its result is observed on the main thread
            // so that dismiss runs on the UI thread.
            disposable = Observable.timer(DISMISS_DELAY_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    dismiss()
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Disposing first stops a pending timer after a manual or outside-touch close.
     */
    override fun dismiss() {
        disposable?.dispose()
        super.dismiss()
    }

    companion object {
        private const val OFFSET_DP = 53f
        private const val DISMISS_DELAY_SECONDS = 3L
    }

}
