/*
 * Shows a floating coupon-helper banner on the product detail page once the user scrolls past the
 * first screen, and opens the coupon dialog when it is tapped. bindPromotions supplies the banner
 * text and setToastModel supplies toast state that can suppress the banner. updateVisibility,
 * called with the scroll offset, weighs these against a remote config switch and the user's close
 * action. Taps, closes and the first exposure are reported through sendTrackEvent, tagged with the
 * item id given at construction.
 */
package com.valsaro.beishop.home.detail

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.minebex.android.hbrouter.HBRouter
import com.minebex.common.analyse.AnalyseTracker
import com.valsaro.minebex.account.AccountManager
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.home.MartConfig
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.model.PdtToastModel
import com.valsaro.beishop.home.detail.model.PromotionsModel
import com.valsaro.beishop.home.detail.state.ShowCouponDialogEvent
import de.greenrobot.event.EventBus
import java.util.HashMap

/**
 * 优惠助手
 */
class PromotionHelperBanner constructor(
    private val context: Context,
    root: ViewGroup,
    private val iid: String
) {
    /**
     * The banner and its children are looked up once and used only through ?., so if root lacks
     * the banner id every banner update is skipped.
     */
    private val banner = root.findViewById<ViewGroup>(R.id.ll_promotion_helper_banner)
    private val mHelperText = banner?.findViewById<TextView>(R.id.tv_promotion_helper)
    private val mCloseButton = banner?.findViewById<ImageView>(R.id.iv_close)
    private var promotionHelperInfo: String? = ""
    private var toastModel: PdtToastModel? = null
    /**
     * Set only by the close button and never cleared, so after a close updateVisibility can no
     * longer show the banner for this instance.
     */
    private var closedByUser: Boolean = false
    /**
     * Guards the exposure event so it is sent once per instance, however many scroll updates show
     * the banner.
     */
    private var exposed = false

    init {
        // Logged-out users are sent to the login route. Only logged-in clicks hand ShowCouponDialogEvent(1)
        // to EventBus and are tracked.
        banner?.setOnClickListener {
            when {
                !AccountManager.isLogin() -> {
                    HBRouter.open(context, "beibeiaction://beidian/ask_login")
                }
                else -> {
                    EventBus.getDefault().post(ShowCouponDialogEvent(1))
                    sendTrackEvent(
                        "event_click",
                        "商详_底部优惠助手悬浮点击"
                    )
                }
            }
        }
        mCloseButton?.setOnClickListener {
            sendTrackEvent(
                "event_click",
                "商详_底部优惠助手悬浮关闭"
            )
            closedByUser = true
            banner?.visibility = View.GONE
        }
    }

    fun bindPromotions(promotions: List<PromotionsModel?>?) {
        promotions?.forEach {
            // Only a coupon-activity promotion with non-empty helper info updates the text. If
            // several match, the last in the list wins, and if none match the earlier text stays.
            if (it != null && "promotion_item_coupon_activity" == it.promotionType && !TextUtils.isEmpty(
                    it.mPromotionHelperInfo
                )
            ) {
                promotionHelperInfo = it.mPromotionHelperInfo
                mHelperText?.text = Html.fromHtml(it.mPromotionHelperInfo)
            }
        }
    }

    fun setToastModel(toast: PdtToastModel) {
        toastModel = toast
    }

    fun updateVisibility(scrollY: Int) {
        // Example: on a 2000 px screen, scrollY 1500 hides the banner and returns, while scrollY
        // 2100 goes on to the checks below.
        if (scrollY < DisplayUtils.getScreenHeight(context)) { // 第一屏不展示优惠助手
            banner?.visibility = View.GONE
            return
        }
        // All of these must hold to show the banner: config on, empty toast bubble content, no
        // mBeileiActToast, not closed by the user, helper text bound, and no non-empty
        // first-bubble text. A null toastModel passes every toast check.
        if (
            MartConfig.isPromotionHelperBannerEnabled()
            && !TextUtils.isEmpty(toastModel?.bubbleContent) == false
            && toastModel?.mBeileiActToast == null
            && !closedByUser
            && !TextUtils.isEmpty(promotionHelperInfo)
            && (toastModel?.mShowBubbleFirstInfo == null
                    || TextUtils.isEmpty(toastModel?.mShowBubbleFirstInfo?.text))
        ) {
            banner?.visibility = View.VISIBLE
            if (!exposed) {
                sendTrackEvent(
                    "float_start",
                    "商详_底部优惠助手悬浮曝光"
                )
            }
            exposed = true
            return
        }
        // When config is on but another check above failed, visibility is left as it was instead
        // of being hidden.
        if (!MartConfig.isPromotionHelperBannerEnabled()) { // config 控制关闭
            banner?.visibility = View.GONE
        }
    }

    private fun sendTrackEvent(eventName: String, eName: String) {
        val map = HashMap<String, Any?>()
        map["router"] = "bd/product/detail"
        map["e_name"] = eName
        map["item_id"] = iid
        AnalyseTracker.getInstance().trackEvent(eventName, map)
    }
}
