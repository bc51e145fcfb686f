/*
 * Pill-shaped notice bar that shows one line of text, scrolls it when long, and hides itself when
 * the text is empty.
 */
package com.valsaro.beidian.bdlive.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beidian.bdlive.R
import kotlinx.android.synthetic.main.layout_push_notice.view.*

class PushNoticeView : LinearLayout {

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_push_notice, this)
        setBackgroundResource(R.drawable.push_half_circle_trans_bg)
    }

    // Layout params must already be set, because on every call their size is reset to wrap content
    // by 24 dp.
    fun updateInfo(notice: String) {
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = DisplayUtils.dp2px(24f)
        if (!TextUtils.isEmpty(notice)) {
            visibility = View.VISIBLE
            tv_notice?.text = notice
            // For example, a 13-character notice starts scrolling, while a 12-character one stays
            // still.
            if (notice.length > 12) {
                tv_notice?.startScroll()
            }
        } else {
            visibility = View.GONE
        }
    }
}
