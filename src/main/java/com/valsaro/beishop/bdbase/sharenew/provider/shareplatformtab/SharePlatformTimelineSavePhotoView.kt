/*
 * Poster tab for the WeChat timeline that uses the base layout and the timeline layout. The
 * triangle indicator is hidden before dispatch. When the poster callback fires, the timeline area
 * is filled through dealWithTimeLine, and the right button shares the bitmap with filtered data
 * through SharePosterHelper.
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
 * 朋友圈图片分享+保存图片
 */
class SharePlatformTimelineSavePhotoView :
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
        // This runs before dispatchShare, so the triangle stays hidden even if the callback never
        // arrives.
        findViewById<ImageView?>(R.id.iv_share_img_triangle)?.visibility = View.GONE
        (context as? Activity)?.let { activity ->
            ShareUtils.dispatchShare(activity, sharePlatform, PosterShareAction(onSaveImage = { bitmap: Bitmap?, data: SharePosterInfo? ->
                dealWithTimeLine(bitmap, data)
                // 分享海报到朋友圈
                findViewById<TextView?>(R.id.tv_right_btn)?.setOnClickListener {
                    // filterInvalidImg runs at click time, not when the callback fires. The bitmap
                    // is passed on without a null check.
                    val validData = filterInvalidImg(data)
                    SharePosterHelper.share(activity, bitmap, validData)
                    // Uses activity as the preference context and records the same key as the
                    // other share tabs.
                    PreferenceUtils.putValue(
                        activity,
                        "share_dialog_last_share_type",
                        sharePlatform.platform
                    )
                    // onShareStart then onShareResult with true and "timeline", fired right after
                    // the share call returns.
                    mShareListener?.onShareStart()
                    mShareListener?.onShareResult(sharePlatform, true, "timeline")
                }
            }))
        }
    }


}
