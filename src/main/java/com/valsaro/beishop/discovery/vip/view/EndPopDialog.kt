/*
 * Shows a dialog with a message line and a countdown line of the form "倒计时HH:MM:SS后将视为任务失败", with
 * only the time part coloured. bindEndPopInfo builds the two text views and adds them as the
 * dialog content. When an end time is given, it also starts an inner timer that rewrites the
 * countdown line on every tick from the remaining seconds. dismiss cancels that timer, so it stops
 * writing to the view once the dialog closes.
 */
package com.valsaro.beishop.discovery.vip.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valsaro.minebex.utils.CountDownTimer
import com.valsaro.minebex.utils.DateUtils2
import com.valsaro.beishop.bdbase.dialog.BaseDialog
import com.valsaro.beishop.discovery.R
import com.valsaro.beishop.discovery.vip.modle.EndPopInfo

class EndPopDialog(context: Context) : BaseDialog(context) {
    /**
     * Set only when bindEndPopInfo starts a countdown; dismiss clears it.
     */
    private var countDownTimer: EndPopCountDown? = null
    /**
     * These lateinit views are created only in bindEndPopInfo, so reading them before that call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var descView: TextView
    lateinit var descCounter: TextView
    lateinit var mContentView: LinearLayout

    /**
     * This is an inner class so updateText can read the outer hourSeconds and thresholdSeconds.
     * Ticks are requested every 1000 ms.
     */
    private inner class EndPopCountDown(
        millisInFuture: Long,
        val mTextView: TextView
    ) : CountDownTimer(millisInFuture, 1000) {
        /**
         * When the timer finishes, the line shows all zeros, the same text as when there is no end
         * time.
         */
        override fun onFinish() {
            val spannString = SpannableString("倒计时00:00:00后将视为任务失败")
            val yellow = Color.parseColor("#E31436")
            // Characters 3 to 11 are the eight-character HH:MM:SS that follows the three-character
            // prefix, so only the time is coloured.
            spannString.setSpan(ForegroundColorSpan(yellow), 3, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            mTextView.text = spannString
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the fraction, so 5999 ms shows as 5 seconds.
            updateText(millisUntilFinished / 1000L)
        }

        /**
         * 按剩余秒数刷新倒计时文案（时:分:秒）
         */
        private fun updateText(diffSeconds: Long) {
            // Below one hour, the hour field is fixed at 00. From one hour up to, but not
            // including, 60 hours, the hours are computed. Zero, negative values and 60 hours or
            // more give an empty string. Example: 3725 s gives 1 h, 62 - 60 = 2 min and 5 s, so
            // the text is "01:02:05".
            val text = if (diffSeconds < hourSeconds && diffSeconds >= 1) {
                // 不到1小时
                String.format("00:%02d:%02d", diffSeconds / 60, (diffSeconds % 60))
            } else if (diffSeconds < thresholdSeconds && diffSeconds >= hourSeconds) {
                // 1小时以上，未到阀值
                String.format("%02d:%02d:%02d", diffSeconds / hourSeconds, diffSeconds / 60 - (diffSeconds / hourSeconds) * 60, (diffSeconds % 60))
            } else {
                ""
            }
            // An empty text falls back to the all-zero line, which keeps the span range 3 to 11
            // valid.
            val spannString = if (text.isEmpty()) {
                SpannableString("倒计时00:00:00后将视为任务失败")
            } else {
                SpannableString("倒计时${text}后将视为任务失败")
            }
            val yellow = Color.parseColor("#E31436")
            spannString.setSpan(ForegroundColorSpan(yellow), 3, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            mTextView.text = spannString
        }
    }

    /**
     * Seconds per hour. thresholdSeconds is 60 hours (216000 s), the upper limit of what
     * updateText formats.
     */
    private val hourSeconds = 60 * 60
    private val thresholdSeconds = 60 * hourSeconds

    /**
     * Call this before showing the dialog, because it creates the views. It returns the dialog
     * itself so calls can be chained.
     */
    fun bindEndPopInfo(endPopInfo: EndPopInfo): BaseDialog {
        mContentView = LinearLayout(context)
        mContentView.gravity = Gravity.CENTER_HORIZONTAL
        mContentView.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mContentView.orientation = LinearLayout.VERTICAL
        descView = TextView(context)
        descView.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
        descView.gravity = Gravity.CENTER_HORIZONTAL
        descView.textSize = 14f

        descCounter = TextView(context)
        descCounter.textSize = 14f
        descCounter.gravity = Gravity.CENTER_HORIZONTAL
        descCounter.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
        mContentView.addView(descView)
        mContentView.addView(descCounter)
        // Hands the built layout to BaseDialog as the dialog body.
        addContent(mContentView)
        descView.text = endPopInfo.content
        // An endTime of zero or less skips the timer and shows the fixed all-zero line.
        if (endPopInfo.endTime > 0) {
            // Remaining seconds are converted to milliseconds for the timer; for example, 90 s
            // becomes 90000 ms.
            val diffTime = DateUtils2.getRemainingSeconds(endPopInfo.endTime) * 1000
            countDownTimer = EndPopCountDown(diffTime, descCounter)
            countDownTimer?.start()
        } else {
            val defaultText = "倒计时00:00:00后将视为任务失败"
            val spannString = SpannableString(defaultText)
            val emphasizeColor = Color.parseColor("#E31436")
            spannString.setSpan(ForegroundColorSpan(emphasizeColor), 3, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            descCounter.text = spannString
        }
        return this
    }

    /**
     * The timer is cancelled before dismissing so no later tick writes to descCounter; nulling it
     * drops the reference.
     */
    override fun dismiss() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.dismiss()
    }
}
