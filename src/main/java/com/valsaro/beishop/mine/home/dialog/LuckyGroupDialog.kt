/*
 * Dialog built from alertInfo that shows an image, a button label and a ticking countdown. The
 * image is sized with BdUtils.halfToPx from alertInfo's width and height and loaded with Glide.
 * Tapping either the image or the button reports a click, opens alertInfo's target route and
 * dismisses the dialog. show starts a 24-hour countdown and reports an exposure event, and dismiss
 * cancels the countdown, so the timer runs only while the dialog is showing.
 */
package com.valsaro.beishop.mine.home.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.valsaro.minebex.analyse.AnalyseManager
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.model.BdUserInfo
import com.valsaro.beishop.mine.R

/**
 * 幸运团弹窗
 */
class LuckyGroupDialog(
    context: Context?,
    private val alertInfo: BdUserInfo.LuckyGroupAlertInfo?
): Dialog(context, R.style.dialog_dim) {
    init {
        setContentView(R.layout.layout_lucky_group_dialog)
        setCanceledOnTouchOutside(true)
        findViewById<ImageView?>(R.id.iv_lucky_group_img)?.run {
            // A missing alertInfo or dimension falls back to 0 before conversion, so the image
            // then gets whatever size halfToPx returns for 0.
            layoutParams?.height = BdUtils.halfToPx(alertInfo?.mImgHeight ?: 0)
            layoutParams?.width = BdUtils.halfToPx(alertInfo?.mImgWidth ?: 0)
            // The listener only changes how animated WebP results play; load success and failure
            // are otherwise left to Glide.
            Glide.with(getContext())
                .load(alertInfo?.mImg)
                .listener(LuckyGroupImageListener())
                .into(this)
            setOnClickListener { trackClickAndJump() }
        }
        findViewById<TextView>(R.id.tv_go_jump)?.run {
            text = alertInfo?.mBtnText
            setOnClickListener { trackClickAndJump() }
        }
    }

    /**
     * 处理点击跳转动作
     */
    private fun trackClickAndJump() {
        reportClick()
        // The route opens before dismiss, while this dialog's context is still in use; a null
        // target is passed through to tryOpenRoute as is.
        RouterUtils.tryOpenRoute(context, alertInfo?.mTarget)
        dismiss()
    }

    override fun show() {
        super.show()
        // The timer restarts from the full 24 hours on every show, so the countdown does not carry
        // over between showings.
        countdownTimer.start()
        // 打点
        reportFloatStart()
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
    }

    override fun dismiss() {
        // 取消倒计时
        countdownTimer.cancel()
        super.dismiss()
    }


    // 最大倒计时
    private val countdownMillis = 24 * 60 * 60 * 1000L // 24小时

    /**
     * 倒计时更新，精度0.1s
     */
    private val countdownTimer = object: CountDownTimer(countdownMillis, 100) {
        // Runs about every 100 ms. countdownMillis is declared above this object, so it is already
        // set when the CountDownTimer is built, because Kotlin initializes properties in
        // declaration order.
        override fun onTick(millisUntilFinished: Long) {
            val timeMap = formatRemaining(millisUntilFinished)
            findViewById<TextView?>(R.id.tv_countdown_hour)?.text = timeMap["hour"]
            findViewById<TextView?>(R.id.tv_countdown_minute)?.text = timeMap["minute"]
            findViewById<TextView?>(R.id.tv_countdown_second)?.text = timeMap["second"]
        }

        /**
         * 时间数字格式化
         */
        private fun formatRemaining(millis: Long): Map<String, String> {
            // Example: 3,723,400 ms gives 3723 s and 1 hour, rest 123,400 ms, 2 minutes, and 3.4
            // s, which shows as "1", "2", "03.4"; only seconds are zero-padded.
            val totalSeconds = millis / 1000
            val hours = totalSeconds / 3600
            val restMillis = millis - 3600 * hours * 1000
            val minutes = restMillis / 1000 / 60
            val seconds = (restMillis - 60 * minutes * 1000) / 1000.0f
            return mapOf(
                "hour" to hours.toString(),
                "minute" to minutes.toString(),
                "second" to  String.format("%04.1f", seconds),
            )
        }

        // Once the 24 hours run out, the last values simply stay on screen.
        override fun onFinish() {}
    }

    /**
     * 上报 弹窗曝光
     */
    private fun reportFloatStart() {
        // The router name is read when the event fires, so it belongs to whatever page is current
        // when the dialog is shown.
        EventTracker.getInstance().track(
            "float_start",
            mapOf(
                "router" to AnalyseManager.getInstance().currentPageInfo.routerName,
                "e_name" to "幸运团弹窗曝光"
            )
        )
    }

    /**
     * 上报 弹窗点击
     */
    private fun reportClick() {
        EventTracker.getInstance().track(
            "event_click",
            mapOf(
                "router" to AnalyseManager.getInstance().currentPageInfo.routerName,
                "e_name" to "幸运团弹窗按钮点击"
            )
        )
    }

    /**
     * 设置动图播放次数
     */
    class LuckyGroupImageListener : RequestListener<Drawable> {
        /**
         * Returning false lets Glide carry on with its normal failure handling on the target.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // Only animated WebP results are limited to a single play; any other drawable is left
            // unchanged.
            if (resource is WebpDrawable) {
                resource.setLoopCount(1)
            }
            // Returning false lets Glide still set the resource on the ImageView.
            return false
        }
    }
}
