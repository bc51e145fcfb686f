/*
 * Shows a dimmed dialog whose content area is resized to a supplied image, scaled against a
 * 750-wide design width. ImageLoader loads the image, and LostShopKeeperImageListener fills in the
 * texts. Tapping the content area opens info's target route and closes the dialog; the close
 * button only closes it. Exposure is tracked on each show and clicks on tap, and bizType decides
 * which event name both use.
 */
package com.valsaro.beishop.home.home.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.analyse.AnalyseManager
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.LostShopKeeperDialogInfo

class LostShopKeeperDialog : Dialog {

    val info: LostShopKeeperDialogInfo?

    constructor(context: Context, info: LostShopKeeperDialogInfo?) : super(
        context,
        R.style.dialog_dim
    ) {
        this.info = info
        setContentView(R.layout.layout_dialog_lost_shopkeeper)
        setCanceledOnTouchOutside(true)
        if (info != null) {
            // Resizing happens only when both image dimensions are positive; otherwise the layout
            // keeps its own size.
            if ((info!!.imgWidth ?: 0) > 0 && ((info!!.imgHeight ?: 0) > 0)) {
                val screenWidth = BdUtils.getScreenWidth(context)
                // Width is the image's share of a 750-wide design. A screen of 1080 and an image
                // width of 600 give 1080 * 600 / 750 = 864, and an image height of 900 then gives
                // 900 * 864 / 600 = 1296, keeping the aspect ratio.
                val imgWidth: Float =
                    screenWidth * ((info!!.imgWidth!!.toFloat()) / 750.toFloat())
                val imgHeight =
                    (info!!.imgHeight!!.toFloat()) * imgWidth / (info!!.imgWidth!!.toFloat())
                findViewById<RelativeLayout>(R.id.rl_container)?.layoutParams?.width =
                    imgWidth.toInt()
                findViewById<RelativeLayout>(R.id.rl_container)?.layoutParams?.height =
                    imgHeight.toInt()
            }
            // The listener fills the texts on success and dismisses this dialog on failure.
            ImageLoader.with(context).load(info?.img).listener(LostShopKeeperImageListener(info!!, this, context))
                .into(findViewById<ImageView>(R.id.iv_bg))
        }

        // The click is tracked before routing and dismissing; with null info, the route target
        // passed is null.
        findViewById<RelativeLayout>(R.id.rl_container)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                trackClick()
                RouterUtils.tryOpenRoute(context, info?.target)
                dismiss()
            }
        })
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    /**
     * Exposure is tracked after super.show, once for each show call.
     */
    override fun show() {
        super.show()
        trackShow()
    }

    private fun trackShow() {
        AnalyseManager.getInstance().getCurrentPageInfo().let {
            EventTracker.getInstance().trackEvent(
                "float_start", mapOf(
                    "router" to it.routerName,
                    "e_name" to if (isYoutuanMiniProgram()) "首页_小程序弹窗_曝光" else "流失店主红包套餐首页弹窗"
                )
            )
        }

    }


    private fun trackClick() {
        AnalyseManager.getInstance().getCurrentPageInfo().let {
            EventTracker.getInstance().trackEvent(
                "event_click", mapOf(
                    "router" to it.routerName,
                    "e_name" to if (isYoutuanMiniProgram()) "首页_小程序弹窗_点击" else "流失店主红包套餐首页弹窗"
                )
            )
        }
    }

    /**
     * TextUtils.equals returns false for a null bizType, so missing info falls back to the
     * shopkeeper event name.
     */
    private fun isYoutuanMiniProgram(): Boolean {
        return TextUtils.equals(info?.bizType, "youtuan_miniprogram")
    }
}
