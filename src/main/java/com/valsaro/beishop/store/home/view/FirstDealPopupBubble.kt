/*
 * A text bubble that shows a month-sale prompt, records that it was shown and hides itself after a
 * fixed delay. setData must run before show, because it stores the context and data that show uses
 * for the preference write, and it installs the click handler. show makes the view visible, logs
 * an exposure, saves the data's type and starts a timer whose result arrives on the main thread.
 * dismiss is reached from that timer or from a click, and it cancels the timer and hides the view.
 */
package com.valsaro.beishop.store.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.analyse.AnalyseManager
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.store.home.model.StoreHomeModelV2
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class FirstDealPopupBubble : TextView {

    private var mContext: Context? = null

    private var disposable: Disposable? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    private var mData: StoreHomeModelV2.StatisticsInfoBean.MonthSaleBubbleBean? = null

    fun setData(context: Context, data: StoreHomeModelV2.StatisticsInfoBean.MonthSaleBubbleBean?) {
        mContext = context
        mData = data
        // A click hides the bubble first, which also cancels the pending auto-dismiss, then logs
        // the click and opens the data's target route.
        setOnClickListener {
            dismiss()
            trackClick()
            RouterUtils.tryOpenRoute(mContext, mData?.mTarget)
        }
        text = mData?.mText
    }

    fun show() {
        visibility = View.VISIBLE
        trackExposure()
        // Stores the shown bubble's type under the key below. Both the context and the type come
        // from the last setData call.
        PreferenceUtils.put(mContext, MONTH_SALE_BUBBLE_TYPE, mData?.mType)
        disposable = Observable.timer(DISMISS_DELAY_SECONDS, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Long> { dismiss() })
    }

    fun dismiss() {
        disposable?.dispose()
        visibility = View.GONE
    }

    private fun trackExposure() {
        var params = mapOf(
                "router" to AnalyseManager.getInstance().currentPageInfo.routerName,
                "e_name" to "我的店_收益气泡曝光")
        EventTracker.getInstance().track("float_start", params)
    }

    private fun trackClick() {
        var params = mapOf(
                "router" to AnalyseManager.getInstance().currentPageInfo.routerName,
                "e_name" to "我的店_收益气泡点击")
        EventTracker.getInstance().track("event_click", params)
    }

    private companion object {

        /**
         * The companion is private, so within this file only this class reads the key.
         */
        const val MONTH_SALE_BUBBLE_TYPE = "month_sale_bubble_type"

        private const val DISMISS_DELAY_SECONDS = 3L
    }
}
