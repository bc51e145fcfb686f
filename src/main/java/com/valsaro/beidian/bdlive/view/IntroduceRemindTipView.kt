/*
 * Inflates a tip banner that show makes visible, optionally with new text. The banner hides itself
 * ten seconds later through an RxJava timer delivered on the main thread. dismiss cancels that
 * timer and hides the view at once.
 */
package com.valsaro.beidian.bdlive.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.beidian.bdlive.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 讲解中的提示 View
 */
class IntroduceRemindTipView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_introduce_remind_tip_view, this)
    }

    private var disposable: Disposable? = null

    fun show(tip: String? = "") {
        // A null or empty tip keeps whatever text the label already shows.
        if (!tip.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_tip)?.text = tip
        }
        visibility = View.VISIBLE
        // hide again automatically after 10 seconds
        disposable = Observable.timer(10, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                dismiss()
            }
    }

    fun dismiss() {
        // Cancels any pending auto-hide; when the timer itself calls dismiss, this only disposes
        // an already finished subscription.
        disposable?.dispose()
        visibility = View.GONE
    }
}
