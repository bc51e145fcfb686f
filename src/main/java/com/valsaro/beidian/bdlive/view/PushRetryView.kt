/*
 * A vertically centered layout with an info message and a retry label. setCenterInfo makes the
 * view visible, fills both texts and attaches the caller's listener to the retry label; nothing
 * here hides it again, so the caller does that.
 */
package com.valsaro.beidian.bdlive.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.beidian.bdlive.R

class PushRetryView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Runs after the LinearLayout constructor, so the layout is inflated into this view before
        // any setCenterInfo call.
        initView(context, attrs)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(R.layout.layout_camera_push_retry, this)
    }

    fun setCenterInfo(info: String, retryText: String, clickListener: OnClickListener) {
        visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_info)?.text = info
        findViewById<TextView>(R.id.tv_retry)?.text = retryText
        findViewById<TextView>(R.id.tv_retry)?.setOnClickListener(clickListener)
    }
}
