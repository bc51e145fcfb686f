/*
 * Counts down once per second from countdownTime, which comes from XML attributes and defaults to
 * 5, then hides itself and notifies a finish listener. Styling is read once in init and applied to
 * the label by updateCountdownText. start drives an RxJava interval whose ticks are handled on the
 * main thread and rewrite the label. cancel and detaching both dispose that interval.
 */
package com.valsaro.beidian.bdlive.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beidian.bdlive.R
import com.valsaro.beishop.bdbase.BdUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 直播开始倒计时 View
 */
class LiveCountdownView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var timer: Disposable? = null
    /**
     * Overwritten from countdownTime in updateCountdownText and recomputed on every tick, so the
     * initial 5 is never shown on its own.
     */
    private var remainingSeconds: Int = 5

    private var textColor: Int
    private var textSize: Float
    private var countdownTime: Int

    init {
        remainingSeconds = 5
        // Each read falls back to white, 100dp or 5 when ty is null or the attribute is unset.
        val ty = context?.obtainStyledAttributes(attrs, R.styleable.LiveCountdownView, defStyleAttr, 0)
        textColor = ty?.getColor(R.styleable.LiveCountdownView_textColor, Color.WHITE) ?: Color.WHITE
        // getDimension returns pixels, which updateCountdownText converts back to sp.
        textSize = ty?.getDimension(R.styleable.LiveCountdownView_textSize, BdUtils.dp2px(100f).toFloat())
            ?: BdUtils.dp2px(100f).toFloat()
        countdownTime = ty?.getInteger(R.styleable.LiveCountdownView_countdownTime, 5) ?: 5
        ty?.recycle()
        LayoutInflater.from(context).inflate(R.layout.layout_live_countdown_view, this)
        // Needs countdownTime and the inflated layout, so it must run after both.
        updateCountdownText()
    }

    private var finishListener: CountdownFinishListener? = null

    fun interface CountdownFinishListener {

        fun onFinish()
    }

    private fun updateCountdownText() {
        remainingSeconds = countdownTime
        val text = findViewById<TextView>(R.id.tv_countdown_text)
        // The one-argument setTextSize takes sp, hence the px2sp conversion.
        text?.setTextSize(DisplayUtils.px2sp(context, textSize))
        text?.setTextColor(textColor)
        text?.text = "$remainingSeconds"
    }

    fun start() {
        visibility = View.VISIBLE
        isClickable = true
        // ticks 0..countdownTime+1, so the last tick drops below zero and finishes
        timer?.dispose()
        // With countdownTime 5, take(7) emits ticks 0 to 6 starting immediately. The label shows
        // 5, 4, 3, 2, 1, 0 and then -1, and on that last tick the view hides and the listener
        // fires.
        timer =
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .take((countdownTime + 2).toLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    remainingSeconds = countdownTime - it.toInt()
                    findViewById<TextView>(R.id.tv_countdown_text)?.text = "$remainingSeconds"
                    // Only the final tick goes negative, so the listener fires once per completed
                    // run.
                    if (remainingSeconds < 0) {
                        visibility = View.GONE
                        isClickable = false
                        finishListener?.onFinish()
                    }
                }
    }

    fun cancel() {
        // Stops ticks only; the view stays visible with its last number and the listener is never
        // called.
        timer?.dispose()
    }

    override fun onDetachedFromWindow() {
        // Disposing first stops ticks from touching a view that is leaving the window.
        timer?.dispose()
        super.onDetachedFromWindow()
    }

    fun setOnFinishListener(listener: CountdownFinishListener?) {
        finishListener = listener
    }
}
