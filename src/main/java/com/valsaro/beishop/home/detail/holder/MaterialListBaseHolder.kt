/*
 * Sets up the common header of a material list row: a time line with its description, and an
 * optional "new post" badge. bind accepts PostInfo, MaterialInfo or MaterialCircleInfo and reads
 * the same three fields from each. It then shows or hides the time header and moves the content
 * container's top margin to match.
 */
package com.valsaro.beishop.home.detail.holder

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.model.IconPromotion
import com.valsaro.beishop.bdbase.extension.loadIconPromotion
import com.valsaro.beishop.bdbase.extension.pxToDp
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.model.MaterialCircleInfo
import com.valsaro.beishop.home.detail.model.MaterialInfo
import com.valsaro.beishop.home.detail.model.PostInfo

open class MaterialListBaseHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    private val timeContainer: View? = itemView.findViewById(R.id.cl_time_container)
    private val timeText: TextView? = itemView.findViewById(R.id.tv_time)
    private val timeDescText: TextView? = itemView.findViewById(R.id.tv_time_desc)

    private val contentContainer: View? = itemView.findViewById(R.id.content_container)

    private val publishTag: ImageView? = itemView.findViewById(R.id.iv_publish_tag)

    /**
     * Any other item type leaves time and icon null, so the time header and the badge are both
     * hidden.
     */
    fun bind(item: Any) {
        var time: String? = null
        var timeDesc: String? = null
        var publishIcon: IconPromotion? = null

        when (item) {
            is PostInfo -> {
                time = item.timeLine
                timeDesc = item.timeLineDesc
                publishIcon = item.newPostIcon
            }
            is MaterialInfo -> {
                time = item.timeLine
                timeDesc = item.timeLineDesc
                publishIcon = item.newPostIcon
            }
            is MaterialCircleInfo -> {
                time = item.timeLine
                timeDesc = item.timeLineDesc
                publishIcon = item.newPostIcon
            }
        }

        // With no time, the header is hidden and the content moves up to a top margin of 2. With a
        // time, the top margin is 44 so the content sits below the header. Both values go through
        // pxToDp.
        if (TextUtils.isEmpty(time)) {
            timeContainer?.visibility = View.GONE
            // Margins change only when the container uses FrameLayout.LayoutParams. Assigning the
            // params back makes the view lay out again.
            val params = contentContainer?.layoutParams as? FrameLayout.LayoutParams
            params?.setMargins(24.pxToDp(),2.pxToDp(),6.pxToDp(),0)
            if (params != null) contentContainer?.layoutParams = params
        } else {
            timeContainer?.visibility = View.VISIBLE
            timeText?.text = time
            timeDescText?.text = timeDesc
            val params = contentContainer?.layoutParams as? FrameLayout.LayoutParams
            params?.setMargins(24.pxToDp(),44.pxToDp(),6.pxToDp(),0)
            if (params != null) contentContainer?.layoutParams = params
        }

        // The badge's visibility is set on every bind, so a recycled row does not keep the
        // previous item's badge.
        if (publishIcon != null) {
            publishTag?.visibility = View.VISIBLE
            publishTag?.loadIconPromotion(publishIcon)
        } else {
            publishTag?.visibility = View.GONE
        }

    }
}
