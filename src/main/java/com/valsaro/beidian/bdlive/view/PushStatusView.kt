/*
 * A badge for a live item's state: a preview label with its start time, or a live label with an
 * icon. updateInfo switches on the two companion codes and hides the whole view for any other
 * value.
 */
package com.valsaro.beidian.bdlive.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beidian.bdlive.R
import com.valsaro.beishop.bdbase.BdUtils
import java.text.SimpleDateFormat
import java.util.Date

class PushStatusView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_push_status, this)
    }

    /**
     * beginTime is in seconds and is multiplied by 1000 for Date. Visibility is set again on each
     * call, so a view hidden for an unknown status reappears on the next PREVIEW or PUSHING.
     */
    fun updateInfo(status: Int, beginTime: Long) {
        visibility = VISIBLE
        when(status) {
            PREVIEW -> {
                findViewById<TextView>(R.id.tv_live_status)?.text = "预告"
                findViewById<TextView>(R.id.tv_live_status)?.setBackgroundResource(R.drawable.shape_live_preview)
                findViewById<TextView>(R.id.tv_live_time)?.visibility = VISIBLE
                // Uses the device's default locale and time zone, giving month/day followed by
                // 24-hour hour:minute.
                val dataTime = SimpleDateFormat("MM/dd HH:mm").format(Date(beginTime * 1000))
                findViewById<TextView>(R.id.tv_live_time)?.text = dataTime
            }
            PUSHING -> {
                findViewById<TextView>(R.id.tv_live_status)?.text = "直播中"
                findViewById<TextView>(R.id.tv_live_status)?.setBackgroundResource(R.drawable.shape_live_pushing)
                val drawable = resources.getDrawable(R.drawable.ic_status_live)
                // setCompoundDrawables draws with the bounds as given, so they must be set first
                // or the icon has zero size.
                drawable.setBounds(0, 0, BdUtils.halfToPx(16), BdUtils.halfToPx(16))
                findViewById<TextView>(R.id.tv_live_status)?.setCompoundDrawables(drawable, null, null, null)
                findViewById<TextView>(R.id.tv_live_status)?.compoundDrawablePadding = DisplayUtils.dp2px(2f)
                findViewById<TextView>(R.id.tv_live_time)?.visibility = GONE
            }
            else -> visibility = GONE
        }
    }

    companion object {
        const val PREVIEW = 1
        const val PUSHING = 2
    }
}
