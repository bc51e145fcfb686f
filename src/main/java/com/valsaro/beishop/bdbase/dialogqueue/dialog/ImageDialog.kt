/*
 * Shows a full-screen dimmed dialog for a server-supplied image, sized from the model's width on a
 * 750-unit scale and kept to its aspect ratio. Tapping the image routes to the model's target,
 * dismisses, and reports event_click with the model's click map, while show() reports float_start
 * once the dialog is displayed. With a null model the dialog still opens but skips sizing and both
 * tracking reports.
 */
package com.valsaro.beishop.bdbase.dialogqueue.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.R
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.dialogqueue.model.ImageDialogModel

internal class ImageDialog(context: Context, private var imageModel: ImageDialogModel?) :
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
        if ((imageModel?.height ?: 0) > 0 && (imageModel?.width ?: 0) > 0) {
            // 宽度按屏幕宽度的 width/750 换算，高度按图片宽高比缩放
            val imgMaxWidth = BdUtils.getScreenWidth(context) * (imageModel!!.width / 750.0f)
            // Example: a screen width of 1080 and a model width of 600 give 1080 × 0.8 = 864 px;
            // with a model height of 300 the height is 864 × 300 / 600 = 432 px.
            val imgMaxHeight = imgMaxWidth * imageModel!!.height / imageModel!!.width
            findViewById<ImageView>(R.id.iv_img).apply {
                val layoutParams = this.layoutParams
                layoutParams.width = imgMaxWidth.toInt()
                layoutParams.height = imgMaxHeight.toInt()
                this.layoutParams = layoutParams
            }
        }
        Glide.with(context).load(imageModel?.image)
            .into(findViewById<ImageView>(R.id.iv_img))
        findViewById<ImageView>(R.id.iv_img).setOnClickListener {
            //点击图片
            RouterUtils.tryOpenRoute(context, imageModel?.target)
            dismiss()
            //点击事件上报
            imageModel?.also { eventClick ->
                if (eventClick.eventClick.isNullOrEmpty()) return@also
                // The String map is copied into a HashMap<String, Any> before it is handed to
                // trackEvent; a null or empty map sends no event.
                val params = HashMap<String, Any>()
                params.putAll(eventClick.eventClick)
                EventTracker.getInstance().trackEvent("event_click", params)
            }
        }
    }

    /**
     * Tracking runs after super.show(), so float_start is reported on every call to show, not when
     * the dialog is built.
     */
    override fun show() {
        super.show()
        //浮层启动上报
        imageModel?.also { floatStart ->
            if (floatStart.floatStart.isNullOrEmpty()) return@also
            val params = HashMap<String, Any>()
            params.putAll(floatStart.floatStart)
            EventTracker.getInstance().trackEvent("float_start", params)
        }

    }
}
