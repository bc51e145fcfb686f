/*
 * Builds a full-screen dimmed dialog that loads the ad image with Glide and sizes it from the ad's
 * aspect ratio when both dimensions are positive; tapping the image opens the ad target through
 * RouterUtils and then dismisses.
 */
package com.valsaro.beishop.bdbase.dialogqueue.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.valsaro.minebex.ad.Ads
import com.valsaro.beishop.bdbase.R
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.pxToDp

/**
 * 广告图片弹框：展示广告图片，点击图片跳转广告目标并关闭
 */
internal class AdsImageDialog(context: Context, private val ads: Ads) :
    Dialog(context, R.style.dialog_dim) {

    init {
        setContentView(R.layout.layout_beidian_image_dialog)
        setCanceledOnTouchOutside(true)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        window?.setWindowAnimations(R.style.BdBaseDialogAnimation)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        // Without positive dimensions the layout's own image size is kept, which also keeps the
        // division below from using a zero width.
        if (ads.height > 0 && ads.width > 0) {
            findViewById<ImageView>(R.id.iv_img).apply {
                val layoutParams = this.layoutParams
                val imgWidth = pxToDp(300)
                // The 1.0f factor forces float math, so an ad of width 600 and height 300 gives
                // half of imgWidth instead of a truncated integer ratio.
                val imgHeight = 1.0f * imgWidth * ads.height / ads.width
                layoutParams.width = imgWidth
                layoutParams.height = imgHeight.toInt()
                this.layoutParams = layoutParams
            }
        }
        Glide.with(context).load(ads.img)
            .into(findViewById<ImageView>(R.id.iv_img))
        findViewById<ImageView>(R.id.iv_img).setOnClickListener {
            RouterUtils.openAdTarget(context, ads)
            dismiss()
        }
    }
}
