/*
 * Shows a tappable notice, inflated from layout_album_notice, with a description and a row of
 * overlapping round avatars taken from a moment bubble. updateView hides the view when there is no
 * bubble. Otherwise it fills the views, logs an exposure event and sets a click that opens the
 * bubble's target and logs a click event.
 */
package com.valsaro.beishop.store.home.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.minebex.common.analyse.AnalyseTracker
import com.valsaro.minebex.analyse.AnalyseManager
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.views.CircleImageView
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.loadAvatar
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.home.model.StoreHomeModelV2

class AlbumNoticeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_album_notice, this)
    }

    /**
     * A null momentInfo or bubble hides the view. The exposure event is sent on every call that
     * has a bubble, so repeated updates report repeated exposures.
     */
    fun updateView(momentInfo: StoreHomeModelV2.MomentInfo?) {
        val bubble = momentInfo?.momentBubble
        if (bubble == null) {
            visibility = GONE
            return
        }
        trackShow("社群相册_点赞/分享动态提示_曝光")
        visibility = VISIBLE
        findViewById<TextView>(R.id.tv_desc)?.text = bubble.desc
        val ll = findViewById<LinearLayout>(R.id.ll_avatar_container)
        // Cleared first so repeated updates replace the avatars rather than append to them.
        ll?.removeAllViews()
        bubble.avatars?.let {
            if (it.isNotEmpty()) {
                val size = it.size
                it.forEachIndexed { index, s ->
                    val params = MarginLayoutParams(DisplayUtils.dp2px(16f), DisplayUtils.dp2px(16f))
                    // A -6dp right margin makes each 16dp avatar overlap the next one; the last
                    // avatar keeps no margin.
                    if (index != size - 1) {
                        params.rightMargin = DisplayUtils.dp2px(-6f)
                    }
                    val view = CircleImageView(context)
                    view.layoutParams = params
                    view.setBorderWidth(1)
                    view.setBorderColor(Color.WHITE)
                    ll?.addView(view)
                    if (Build.VERSION.SDK_INT >= 21) {
                        // Earlier avatars get a higher z so they draw on top, e.g. three avatars
                        // get z 3, 2 and 1. Setting z is supported only from API 21.
                        view.z = (size - index) * 1f
                    }
                    view.loadAvatar(s)
                }
            }
        }
        // Replaced on each update, so a click opens the latest bubble's target.
        this.setOnClickListener {
            RouterUtils.tryOpenRoute(context, bubble.target)
            trackClick("社群相册_点赞/分享动态提示_点击")
        }
    }

    private fun trackShow(eName: String) {
        val analyseInfo = AnalyseManager.getInstance().getCurrentPageInfo()
        val args = mapOf(
            "router" to analyseInfo?.routerName,
            "e_name" to eName
        )
        AnalyseTracker.getInstance().onEvent("target_show", args)
    }

    private fun trackClick(eventName: String) {
        val analyseInfo = AnalyseManager.getInstance().getCurrentPageInfo()
        val args = mapOf(
            "router" to analyseInfo?.routerName
        )
        AnalyseTracker.getInstance().onClick(eventName, args)
    }
}
