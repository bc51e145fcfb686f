/*
 * A header bar for the camera push screen that shows watch and like counts and forwards close,
 * camera-switch and panel taps to an injected HeaderListener. Taps before injectListener do
 * nothing, since the listener starts null. updateView copies both counts from a LiveRoomInfo, and
 * counts above 10,000 are shortened with a 万 suffix.
 */
package com.valsaro.beidian.bdlive.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beidian.bdlive.R
import com.valsaro.beidian.bdlive.model.LiveRoomInfo
import com.valsaro.beidian.bdlive.push.HeaderListener

class PushTitleView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        initView(context, attrs)
    }

    /**
     * Declared after init, but the click lambdas read it only when tapped, after construction has
     * finished.
     */
    private var listener: HeaderListener? = null

    private fun initView(context: Context?, attrs: AttributeSet?) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_camera_push_title, this)
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            listener?.exit()
        }
        findViewById<ImageView>(R.id.iv_camera)?.setOnClickListener {
            listener?.switchCamera()
        }
        findViewById<ImageView>(R.id.iv_beauty)?.setOnClickListener {
            listener?.showPanel()
        }
    }

    fun updateView(result: LiveRoomInfo?) {
        // A null result throws NullPointerException before either count changes.
        setViewCount(result?.viewCount ?: throw NullPointerException())
        setLikeCount(result.likeCount)
    }

    fun setViewCount(count: Int) {
        // Zero or negative counts leave the text that is already shown.
        if (count <= 0) return
        val countStr = when {
            // Exactly 10,000 still shows as 10000; only larger counts go through formatCount with
            // a 10,000 divisor and 2 as its third argument.
            count > 10_000 -> DisplayUtils.formatCount(count, 10_000, 2) + "万"
            else -> count.toString()
        }
        findViewById<TextView>(R.id.tv_watch_count)?.text = countStr
    }

    /**
     * Sets the text as given, without the Int overload's threshold or formatting.
     */
    fun setViewCount(count: String) {
        findViewById<TextView>(R.id.tv_watch_count)?.text = count
    }

    fun setLikeCount(count: Int) {
        // Same rules as setViewCount: counts of 0 or less are ignored, and only counts above
        // 10,000 get the 万 form.
        if (count <= 0) return
        val countStr = when {
            count > 10_000 -> DisplayUtils.formatCount(count, 10_000, 2) + "万"
            else -> count.toString()
        }
        findViewById<TextView>(R.id.tv_like_count)?.text = countStr
    }

    fun injectListener(listener: HeaderListener?) {
        this.listener = listener
    }
}
