/*
 * Shows a seller grade-upgrade dialog that cannot be cancelled by back or outside taps, so only
 * its close icon or action button closes it. Content comes from a DialogInfo. Two image URLs are
 * fetched asynchronously and, on success, become the backgrounds of the container and the button,
 * while text, color and target fill the button. The container is sized to screen width with a
 * fixed 750:976 ratio, and the button opens the target, dismisses and reports a click event.
 */
package com.valsaro.beishop.store.home.view

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.imageloader.ImageLoaderListener
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.home.model.ShopGradeInfo
import java.util.HashMap
import com.valsaro.minebex.analyse.EventTracker

class SellerGradeBenefitsDialog(context: Context, var dialogInfo: ShopGradeInfo.DialogInfo?) : Dialog(context, R.style.dialog_dim) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_seller_grade_benefits)
        setupDialogBehavior()
        // Without info, the dialog closes before any image request is started.
        if (dialogInfo == null) {
            dismiss()
            return
        }

        with(ImageLoader.with(context)) {
            load(dialogInfo?.mBgImg)
                    .listener(object : ImageLoaderListener {
                        override fun onLoadStarted(view: View?) {

                        }

                        override fun onLoadFailed(view: View?, url: String?, failReason: String?) {
                        }

                        // The result is cast to Bitmap and set as the container background; a
                        // failed load leaves the layout's own background.
                        override fun onLoadSuccessed(view: View?, url: String?, result: Any?) {
                            findViewById<RelativeLayout>(R.id.rl_container)?.apply {
                                setBackgroundDrawable(BitmapDrawable(result as Bitmap))
                            }
                        }
                    }).fetch()
        }

        with(ImageLoader.with(context)) {
            load(dialogInfo?.mBtnBgImg)
                    .listener(object : ImageLoaderListener {
                        override fun onLoadStarted(view: View?) {

                        }

                        override fun onLoadFailed(view: View?, url: String?, failReason: String?) {
                        }

                        // The button's background image is handled the same way.
                        override fun onLoadSuccessed(view: View?, url: String?, result: Any?) {
                            findViewById<TextView>(R.id.tv_btn)?.apply {
                                setBackgroundDrawable(BitmapDrawable(result as Bitmap))
                            }
                        }
                    }).fetch()
        }

        val screenWidth = BdUtils.getScreenWidth(context)
        findViewById<RelativeLayout>(R.id.rl_container)?.apply {
            layoutParams?.width = screenWidth
        }
        findViewById<RelativeLayout>(R.id.rl_container)?.apply {
            // Height keeps a 976:750 ratio to width: a 1080 px screen gives 1080*976/750 =
            // 1405.44, truncated to 1405 px.
            layoutParams?.height = (1.0 * screenWidth * 976 / 750).toInt()
        }
        findViewById<TextView>(R.id.tv_btn)?.apply {
            // Text color comes from the info's mClolor string via BdUtils.parseColor.
            setTextColor(BdUtils.parseColor(dialogInfo?.mClolor))
        }
        findViewById<TextView>(R.id.tv_btn)?.apply {
            text = dialogInfo?.mBtnText
        }

        findViewById<TextView>(R.id.tv_btn)?.setOnClickListener {
            BdUtils.openTarget(context, dialogInfo?.mBtnTarget)
            dismiss()
            val map = HashMap<String, Any>()
            map["e_name"] = "我的店_升级弹窗_查看权益_点击"
            EventTracker.getInstance().trackEvent("event_click", map)
        }
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }

    }

    private fun setupDialogBehavior() {
        setCanceledOnTouchOutside(false)
        // Back is disabled too, unlike in the group tip dialog.
        setCancelable(false)
    }

}
