/*
 * Shows a popup bubble with a transparent background that holds the text from teacherBubble,
 * placed below an anchor view and shifted left by most of its own width. The constructor inflates
 * and measures the content once, so xOffset is fixed before any show call. Showing does nothing
 * when the text is empty; otherwise it logs an exposure event, starts a timer that dismisses the
 * popup on the main thread, and drops the popup down from the anchor. Tapping the content
 * dismisses it, logs a click event, stores a flag under TEACHER_CLICKED_KEY and opens the bubble's
 * route.
 */
package com.valsaro.beishop.store.home.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.analyse.AnalyseManager
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.home.model.StoreHomeModelV2
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * <p>
 * 班主任气泡弹窗
 */
class TeacherBubblePopup(private val context: Context, private val teacherBubble: StoreHomeModelV2.TeacherBubbleBean?) : PopupWindow(context) {

    /**
     * Set on each show, so that dismiss can cancel the timer, whether the dismiss comes from the
     * timer, a tap or an outside touch.
     */
    private var dismissTimer: Disposable? = null

    private var xOffset: Float = 0.toFloat()

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_store_teacher_bubble, null)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        isOutsideTouchable = true
        isTouchable = true

        contentView?.setOnClickListener {
            dismiss()
            trackClickEvent()
            PreferenceUtils.putBoolean(context, TEACHER_CLICKED_KEY, true)
            RouterUtils.tryOpenRoute(context, teacherBubble?.target)
        }
        contentView?.findViewById<TextView>(R.id.tv_teacher_bubble)?.text = teacherBubble?.text
        // Measuring with unspecified specs (0, 0) gives the content's natural width before the
        // popup has ever been laid out.
        contentView?.measure(0, 0)
        // For example, a 200 px wide bubble with 10 dp equal to 30 px gives 200 * 0.8 - 30 = 130,
        // so the popup sits 130 px left of the anchor's left edge.
        xOffset = (contentView?.measuredWidth ?: 0) * 0.8f - BdUtils.dp2px(10f)
    }

    fun show(view: View) {
        showWithOffset(view, 0)
    }

    fun showWithOffset(view: View, offset: Int?) {
        if (TextUtils.isEmpty(teacherBubble?.text)) {
            return
        }

        trackFloatStart()

        dismissTimer = Observable.timer(DISMISS_DELAY_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { dismiss() }

        // The vertical gap is the fixed dp offset plus the caller's extra offset, and a null
        // offset counts as 0.
        showAsDropDown(view, (-xOffset).toInt(), BdUtils.dp2px(BUBBLE_OFFSET_DP) + (offset ?: 0))
    }

    override fun dismiss() {
        dismissTimer?.dispose()
        super.dismiss()
    }

    private fun trackFloatStart() {
        val curr = AnalyseManager.getInstance().getCurrentPageInfo()
        val dataMap = mapOf(Pair("router", curr.routerName), Pair("e_name", "我的店_班主任气泡曝光"))
        EventTracker.getInstance().trackEvent("float_start", dataMap)
    }

    private fun trackClickEvent() {
        val curr = AnalyseManager.getInstance().getCurrentPageInfo()
        val dataMap = mapOf(Pair("router", curr.routerName), Pair("e_name", "我的店_班主任气泡点击"))
        EventTracker.getInstance().trackEvent("event_click", dataMap)
    }

    companion object {
        const val TEACHER_CLICKED_KEY = "store_teacher_clicked"

        private const val DISMISS_DELAY_SECONDS = 3L/* 自动消失时间 */

        private const val BUBBLE_OFFSET_DP = 6f/* 气泡与view的距离 */
    }

}
