/*
 * Timeline-only poster tab, built like the save-photo variant. The triangle indicator is hidden
 * inside the callback rather than before dispatch. Once the poster arrives, dealWithTimeLine fills
 * the view, and the right button shares the bitmap with filtered data through SharePosterHelper,
 * then records the platform and notifies mShareListener.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.shareplatformtab

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.beishop.bdbase.R
import com.valsaro.beishop.bdbase.sharenew.action.PosterShareAction
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils
import com.valsaro.beishop.bdbase.sharenew.util.SharePosterHelper

/**
 * 朋友圈图片分享
 */
class SharePlatformTimelineView :
    SharePlatformBaseView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_share_platform_base, this)
    }

    override fun getShareInfoView(): View {
        return LayoutInflater.from(context)
                .inflate(R.layout.layout_share_platform_timeline, null)
    }

    override fun updateShareInfo(sharePlatform: SharePlatform) {
        (context as? Activity)?.let { activity ->
            ShareUtils.dispatchShare(activity, sharePlatform, PosterShareAction({ bitmap: Bitmap?, data: SharePosterInfo? ->
                findViewById<ImageView?>(R.id.iv_share_img_triangle)?.visibility = View.GONE
                // Both bitmap and data may be null here; unlike the save-photo view, there is no
                // null branch, so a null bitmap is handed straight on.
                dealWithTimeLine(bitmap, data)
                // 分享海报到朋友圈
                findViewById<TextView?>(R.id.tv_right_btn)?.setOnClickListener {
                    // Filtering runs on every click with the data captured from the callback.
                    val validData = filterInvalidImg(data)
                    SharePosterHelper.share(activity, bitmap, validData)
                    // Stored under the shared "share_dialog_last_share_type" key, so a later share
                    // from another tab overwrites it.
                    PreferenceUtils.putValue(
                        activity,
                        "share_dialog_last_share_type",
                        sharePlatform.platform
                    )
                    // Start is reported before the result, both at once after share returns, with
                    // true and "timeline".
                    mShareListener?.onShareStart()
                    mShareListener?.onShareResult(sharePlatform, true, "timeline")
                }
            }))
        }
    }



}
