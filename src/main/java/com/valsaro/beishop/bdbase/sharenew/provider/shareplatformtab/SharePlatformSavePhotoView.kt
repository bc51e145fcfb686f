/*
 * Shows a generated poster with two buttons: one saves the image to the device and one sends it to
 * WeChat. updateShareInfo passes a PosterShareAction to ShareUtils.dispatchShare. When its
 * onSaveImage callback brings a non-null bitmap, the poster, the avatar and both click listeners
 * are set up from that bitmap and the poster data. Both buttons store the platform under
 * "share_dialog_last_share_type" and report to mShareListener. If context is not an Activity,
 * nothing is dispatched.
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
import com.minebex.common.share.util.ShareBuilder
import com.dovar.dtoast.DToast
import com.valsaro.minebex.utils.NoLeakHandler
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.R
import com.valsaro.beishop.bdbase.ShareConfig
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.sharenew.action.PosterShareAction
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils
import com.makeramen.roundedimageview.RoundedImageView

class SharePlatformSavePhotoView :
    SharePlatformBaseView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The shorter constructors delegate here, so the base layout is inflated into this view once
     * per instance.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_share_platform_base, this)
    }

    /**
     * Inflated with a null parent, so the returned view is detached and whoever calls this must
     * attach it.
     */
    override fun getShareInfoView(): View {
        return LayoutInflater.from(context)
                .inflate(R.layout.layout_share_platform_save_photo, null)
    }

    override fun updateShareInfo(sharePlatform: SharePlatform) {
        (context as? Activity)?.let { activity ->
            ShareUtils.dispatchShare(activity, sharePlatform, PosterShareAction(onSaveImage = { bitmap: Bitmap?, data: SharePosterInfo? ->
                if (bitmap != null) {
                    // The triangle indicator is shown only on the bitmap branch; the null branch
                    // leaves its visibility unchanged.
                    findViewById<ImageView?>(R.id.iv_share_img_triangle)?.visibility = View.VISIBLE
                    // The safe cast turns a missing key or a non-String value into null. Null or
                    // empty then falls back to R.drawable.icon rather than loading a URL.
                    val url = data?.extraData?.get(WxShareKeys.WX_AVATAR) as? String
                    if (url.isNullOrEmpty()) {
                        findViewById<RoundedImageView?>(R.id.iv_avatar)?.setImageResource(R.drawable.icon)
                    } else {
                        findViewById<RoundedImageView?>(R.id.iv_avatar)?.loadImgByUrl(url)
                    }

                    // The clicks below capture this same bitmap, so the image that is saved or
                    // shared is the one displayed.
                    findViewById<RoundedImageView?>(R.id.iv_poster)?.setImageBitmap(bitmap)
                    // 保存图片
                    findViewById<TextView?>(R.id.tv_left_btn)?.setOnClickListener {
                        // The outcome is only surfaced as a toast through SaveCallback; the
                        // preference write and listener call below run right away, without waiting
                        // for the save to finish.
                        saveBitmap(activity, bitmap)
                        PreferenceUtils.putValue(
                            context,
                            "share_dialog_last_share_type",
                            sharePlatform.platform
                        )
                        // The save path reports false with the tag "saveimage", while the WeChat
                        // path passes true with "weixin".
                        mShareListener?.onShareResult(sharePlatform, false, "saveimage")
                    }

                    // 微信
                    findViewById<TextView?>(R.id.tv_right_btn)?.setOnClickListener {
                        // Null data or a missing analyseMap leaves wxData null, which is passed to
                        // share as is.
                        val wxData = data?.analyseMap?.weixin
                        if (data?.useNewWx == true) {
                            // With useNewWx true, the WeChat API config is set to its default
                            // before sharing, and it is restored by the delayed task below.
                            ShareConfig.resetWeixinApiTo(ShareConfig.getDefaultValue())
                        }
                        val shareBuilder = ShareBuilder.Builder()
                            .setBitmap(bitmap)
                            .build()
                        // The builder holds only the bitmap; "weixin" and 0 select the target, and
                        // wxData travels alongside.
                        shareBuilder.share(activity, "weixin", 0, wxData)
                        PreferenceUtils.putValue(
                            context,
                            "share_dialog_last_share_type",
                            sharePlatform.platform
                        )
                        // onShareStart fires before onShareResult, and both fire right after share
                        // returns.
                        mShareListener?.onShareStart()
                        mShareListener?.onShareResult(sharePlatform, true, "weixin")

                        // Null data or a null flag counts as false here, so no restore is
                        // scheduled.
                        val useNewWx = data?.useNewWx ?: false
                        // After 3000 ms, resetWeixinApi runs only if the config was switched
                        // above. Each click schedules its own task.
                        NoLeakHandler(null).postDelayed({
                            if (useNewWx) {
                                ShareConfig.resetWeixinApi()
                            }
                        }, 3000)
                    }
                } else {
                    // Without a bitmap, the left button gets an empty listener so a tap does
                    // nothing; the right button's listener is not touched.
                    findViewById<TextView?>(R.id.tv_left_btn)?.setOnClickListener { }
                }
            }))
        }
    }


    /**
     * Maps the save result to a toast: "保存成功" (saved) on success and "保存失败" (save failed) on
     * failure. The uri is ignored.
     */
    private class SaveCallback(private val activity: Activity) : BdUtils.OnBitmapSaveListener {
        override fun onSaveSuccess(uri: String?) {
            DToast.showToast(activity, "保存成功")
        }

        override fun onSaveFailed() {
            DToast.showToast(activity, "保存失败")
        }
    }

    private fun saveBitmap(activity: Activity, bitmap: Bitmap) {
        BdUtils.saveBitmap(activity, bitmap, SaveCallback(activity))
    }
}
