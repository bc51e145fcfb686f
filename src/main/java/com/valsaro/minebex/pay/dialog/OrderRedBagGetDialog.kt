/*
 * Shows a modal dialog that cannot be cancelled by back or outside touch, in one of two layouts
 * chosen by type. TYPE_GET builds a reward card from the pop info in popupAds: a remote
 * background, texts, an optional avatar and a pulsing button. Its size and button margins depend
 * on isGroupTypeTwo. Any other type shows a retry layout from the retry info. Button clicks go to
 * the optional shareListener and closeListener and are each logged to EventTracker as
 * "event_click" with an e_name and tid.
 */
package com.valsaro.minebex.pay.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.imageloader.ImageLoaderListener
import com.valsaro.minebex.trade.model.PayResult
import com.valsaro.minebex.views.CircleImageView
import com.valsaro.beishop.bdbase.BdUtils

/**
 * 用户支付成功后，弹的"领红包"的弹窗
 */
class OrderRedBagGetDialog(context: Context, var type: Int, var popupAds: PayResult.BdPopupAds, var tid: String) : Dialog(context, R.style.dialog_dim) {

    /**
     * Only TYPE_GET selects the reward layout; every other value, not just TYPE_DETAIN, falls
     * through to the retry layout.
     */
    companion object {
        const val TYPE_GET = 0
        const val TYPE_DETAIN = 1
    }

    /**
     * Both listeners are read when a click happens, not in onCreate, so they may be assigned after
     * show().
     */
    var shareListener: OnShareBtnClickListener? = null

    var closeListener: OnCloseBtnClickListener? = null

    /**
     * Non-null only for the TYPE_GET layout, from onCreate until the dismiss listener cancels and
     * clears it.
     */
    var animatorSet: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutId = if (type == TYPE_GET)
            R.layout.dialog_order_redbag_get
        else
            R.layout.dialog_order_redbag_detain

        val dialogView = LayoutInflater.from(context).inflate(layoutId, null, false)
        setContentView(dialogView)
        setCanceledOnTouchOutside(false)
        // With both turned off, no system gesture closes the dialog. In the TYPE_GET layout
        // neither click handler calls dismiss(), so closing that card depends on the listeners.
        setCancelable(false)

        if (type == TYPE_GET) {
            val rlContainer = dialogView?.findViewById<RelativeLayout>(R.id.rlContainer)
            val tvTitle = dialogView?.findViewById<TextView>(R.id.tvTitle)
            val tvDesc = dialogView?.findViewById<TextView>(R.id.tvDesc)
            val tvMoney = dialogView?.findViewById<TextView>(R.id.tvMoney)
            val tvBtn = dialogView?.findViewById<TextView>(R.id.tvBtn)
            val flAvatar = dialogView?.findViewById<FrameLayout>(R.id.flHeadIconContainer)
            val civAvatar = dialogView?.findViewById<CircleImageView>(R.id.civHeadIcon)
            val tvCoinTips = dialogView?.findViewById<TextView>(R.id.tvCoinTips)
            val ivClose = dialogView?.findViewById<ImageView>(R.id.ivClose)

            val popInfo = popupAds?.mBeidianCmsGroup?.mPopInfo

            ImageLoader.with(context).load(popInfo?.bgImg).listener(object : ImageLoaderListener{
                override fun onLoadFailed(view: View?, url: String?, failReason: String?) {

                }

                override fun onLoadSuccessed(view: View?, url: String?, result: Any?) {
                    // The loader's result is cast to Bitmap; a result of any other type throws
                    // ClassCastException here.
                    rlContainer?.setBackgroundDrawable(BitmapDrawable(result as Bitmap))
                }

                override fun onLoadStarted(view: View?) {

                }
            }).fetch()
            tvTitle?.text = popInfo?.title
            tvDesc?.text = popInfo?.desc
            tvMoney?.text = popInfo?.money
            // A null or empty avatar hides the whole avatar frame. Otherwise the frame shows
            // default_80_80 until the image loads.
            if (TextUtils.isEmpty(popInfo?.avatar)) {
                flAvatar?.visibility = View.GONE
            } else {
                flAvatar?.visibility = View.VISIBLE
                ImageLoader.with(context).placeholder(R.drawable.default_80_80).load(popInfo?.avatar).into(civAvatar)
            }

            tvBtn?.text = popInfo?.buttonText
            ivClose?.setOnClickListener {
                closeListener?.onCloseClick(it, popInfo)
                val props = HashMap<String, String?>()
                props["e_name"] = "支付成功页_贝币红包弹框_关闭点击"
                props["tid"] = tid
                EventTracker.getInstance().onEvent("event_click", props)
            }

            tvBtn?.setOnClickListener {
                shareListener?.onShareClick(it, popInfo)
                val props = HashMap<String, String?>()
                props["e_name"] = "支付成功页_订单红包弹窗_立即领取点击"
                props["tid"] = tid
                EventTracker.getInstance().onEvent("event_click", props)
            }


            // The set's 300 ms duration and interpolator override those of both children. The
            // button shrinks to 90% in 300 ms, then grows back, so one pulse takes 600 ms and
            // repeats without end.
            animatorSet = AnimatorSet()
            val objectAnimatorX = ObjectAnimator.ofFloat(tvBtn, "scaleX", 1.0f, 0.9f)
            objectAnimatorX.repeatMode = ObjectAnimator.REVERSE
            objectAnimatorX.repeatCount = ObjectAnimator.INFINITE
            val objectAnimatorY = ObjectAnimator.ofFloat(tvBtn, "scaleY", 1.0f, 0.9f)
            objectAnimatorY.repeatMode = ObjectAnimator.REVERSE
            objectAnimatorY.repeatCount = ObjectAnimator.INFINITE
            animatorSet?.duration = 300
            animatorSet?.interpolator = AccelerateDecelerateInterpolator()
            animatorSet?.play(objectAnimatorX)?.with(objectAnimatorY)
            animatorSet?.start()
            // The animators repeat forever, so they are cancelled on dismiss. The listener is
            // registered only in this branch, because only this branch starts them.
            setOnDismissListener {
                animatorSet?.cancel()
                animatorSet = null
            }

            // With group type two, the card is 24 dp taller (345 vs 321 dp) to fit the tip text.
            // The button sits 60 dp above the bottom instead of 35 dp.
            if (popInfo != null && popInfo.isGroupTypeTwo()) {
                // The params are changed in place with no requestLayout(). This takes effect
                // because onCreate runs before the dialog's first layout pass.
                rlContainer?.layoutParams?.width = BdUtils.dp2px(320f)
                rlContainer?.layoutParams?.height = BdUtils.dp2px(345f)
                tvCoinTips?.visibility = View.VISIBLE
                tvCoinTips?.text = popInfo.bottomText
                alignBottomWithMargins(tvBtn, BdUtils.dp2px(60f), 0, BdUtils.dp2px(60f), BdUtils.dp2px(60f))
            } else {
                rlContainer?.layoutParams?.width = BdUtils.dp2px(320f)
                rlContainer?.layoutParams?.height = BdUtils.dp2px(321f)
                tvCoinTips?.visibility = View.GONE
                alignBottomWithMargins(tvBtn, BdUtils.dp2px(60f), 0, BdUtils.dp2px(60f), BdUtils.dp2px(35f))
            }
        } else {
            val ivClose = dialogView.findViewById<ImageView>(R.id.ivClose)
            val tvTitle = dialogView.findViewById<TextView> (R.id.tvTitle)
            val tvDesc = dialogView.findViewById<TextView> (R.id.tvDesc)
            val tvGiveUp = dialogView.findViewById<TextView> (R.id.tvGiveUp)
            val tvContinue = dialogView.findViewById<TextView> (R.id.tvContinue)

            val retryInfo = popupAds?.mBeidianCmsGroup?.mRetryInfo
            tvTitle?.text = retryInfo?.title
            tvDesc?.text = retryInfo?.desc
            tvGiveUp?.text = retryInfo?.abandonButtonText
            tvContinue?.text = retryInfo?.shareButtonText

            ivClose?.setOnClickListener {
                // Both the close icon and give-up dismiss before logging the same close event.
                dismiss()
                trackCloseClick()
            }

            tvGiveUp?.setOnClickListener {
                dismiss()
                trackCloseClick()
            }

            tvContinue?.setOnClickListener {
                // This passes the pop info, not the retry info, to the share listener, and it does
                // not dismiss the dialog.
                shareListener?.onShareClick(it, popupAds?.mBeidianCmsGroup?.mPopInfo)
                val props = HashMap<String, String?>()
                props["e_name"] = "贝币提现详情页_挽留弹框_分享点击"
                props["tid"] = tid
                EventTracker.getInstance().onEvent("event_click", props)
            }


        }

    }

    private fun applyTopGravity() {
        val w = window
        if (w != null) {
            val lp = w.attributes
            lp?.gravity = Gravity.TOP
        }
    }

    /**
     * Does nothing for a null view. The RelativeLayout.LayoutParams copy keeps only width and
     * height from the old params, so rules and margins set in the layout file are dropped. Only
     * ALIGN_PARENT_BOTTOM and the given margins then apply, for example 60, 0, 60, 35 dp on the
     * plain card.
     */
    private fun alignBottomWithMargins(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
        if (view == null) {
            return
        }
        val oldLp = view.layoutParams
        val lp = if (oldLp == null) {
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        } else {
            RelativeLayout.LayoutParams(oldLp)
        }
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        lp.setMargins(left, top, right, bottom)
        view.layoutParams = lp
    }

    interface OnShareBtnClickListener {
        fun onShareClick(view: View, popInfo: PayResult.BeidianCmsGroupBean.PopInfo?)
    }

    interface OnCloseBtnClickListener {
        fun onCloseClick(view: View, popInfo: PayResult.BeidianCmsGroupBean.PopInfo?)
    }

    /**
     * Shared by both close paths of the retry layout. It logs the close event with tid under the
     * same event id as the other clicks.
     */
    fun trackCloseClick() {
        val props = HashMap<String, String?>()
        props["e_name"] = "贝币提现详情页_挽留弹框_关闭点击"
        props["tid"] = tid
        EventTracker.getInstance().onEvent("event_click", props)
    }
}
