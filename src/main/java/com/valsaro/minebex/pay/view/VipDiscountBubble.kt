/*
 * Shows a tip text in a popup placed below an anchor view, and closes it on its own after three
 * seconds. The constructor inflates the layout, puts the text into it and makes the window close
 * on an outside touch. show opens the window and starts an Rx timer that later calls dismiss on
 * the main thread. The dismiss override cancels that timer, so closing by hand or by touch stops
 * the pending automatic close.
 */
package com.valsaro.minebex.pay.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.valsaro.minebex.corebusiness.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 *  气泡弹窗
 *
 * */
class VipDiscountBubble(private val context: Context, text: String) : PopupWindow(context) {

    /**
     * Pending auto-dismiss subscription. It stays null until show runs and is reassigned on each
     * call.
     */
    private var timer: Disposable? = null

    companion object {
        private const val dismissDelaySeconds = 3L
    }

    init {

        contentView = LayoutInflater.from(context).inflate(R.layout.layout_vip_discount_bubble, null)
        // 设置背景
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // 设置点击外部可消失
        isOutsideTouchable = true
        // 设置是否能响应点击事件
        isTouchable = true

        contentView?.apply {
            val tvTips = this.findViewById<TextView>(R.id.tv_tips)
            // If the layout has no tv_tips view, the text is simply not set.
            tvTips?.text = text
        }

    }

    fun show(view: View?) {
        try {
            showAsDropDown(view)
            // The timer emits once after dismissDelaySeconds. Results are observed on the main
            // thread because dismiss changes the window.
            timer = Observable.timer(dismissDelaySeconds, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(Consumer { dismiss() })
        } catch (e: Exception) {
            // Any exception from showing or scheduling is printed and swallowed, so show never
            // throws to its caller.
            e.printStackTrace()
        }

    }

    override fun dismiss() {
        // Disposing before the real dismiss means a bubble closed early gets no second dismiss
        // from the timer.
        timer?.dispose()
        super.dismiss()
    }


}
