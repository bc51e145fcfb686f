/*
 * Shows a full-screen dimmed dialog holding one ad image, sized from the ad's aspect ratio and
 * loaded through Glide or ImageLoader depending on format. onCreate picks the loader, records an
 * ad_show event through trackAdShow, and wires taps: the backdrop only dismisses, while the image
 * hands the ad to AdsHandlerChain and then dismisses.
 */
package com.valsaro.beishop.store.home.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.utils.ads.AdsHandlerChain
import com.valsaro.beishop.store.R
import java.util.HashMap

/**
 * The context is forced non-null when passed to Dialog, so a null context throws at construction.
 */
class AdsDialog(private val context: Context?, private val ads: Ads?) : Dialog(context!!, R.style.dialog_dim) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_store_home_ads_dialog)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        ads?.apply {
            // Guards the division below; because apply is inline, this return leaves onCreate
            // itself.
            if (this.width == 0) return
            // Height is scaled to a 270 dp-wide frame with integer math: a 540x720 ad gives
            // 720*270/540 = 360 dp, which is then converted to pixels.
            findViewById<ImageView>(R.id.iv_ad)?.layoutParams?.height = DisplayUtils.dp2px((this.height * 270 / this.width).toFloat())
            // A non-empty webp URL wins only when ImageLoader has webp enabled; otherwise an img
            // ending in .gif is loaded as an animated GIF.
            if (!TextUtils.isEmpty(this.webpUrl) && ImageLoader.webpEnabled) {
                Glide.with(context!!)
                        .load(this.webpUrl)
                        .into(findViewById<ImageView>(R.id.iv_ad))
            } else if (!TextUtils.isEmpty(this.img) && this.img.endsWith(".gif")) {
                if (this.width == 0 || this.height == 0) {
                    Glide.with(context!!)
                            .asGif()
                            .load(this.img)
                            .into(findViewById<ImageView>(R.id.iv_ad))
                } else {
                    Glide.with(context!!)
                            .asGif()
                            .apply(RequestOptions.centerCropTransform())
                            .load(this.img)
                            .into(findViewById<ImageView>(R.id.iv_ad))
                }
            } else {
                // Any other img, including an empty one, goes through ImageLoader with its default
                // placeholder.
                ImageLoader.with(context).load(this.img).defaultPlaceholder().into(findViewById<ImageView>(R.id.iv_ad))
            }
            trackAdShow(this)
        }
        findViewById<RelativeLayout>(R.id.rl_container)?.setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_ad)?.setOnClickListener {
            AdsHandlerChain.handleAds(ads, context)
            dismiss()
        }
    }

    /**
     * Copies the ad's identifying fields into a fresh map and sends them under the ad_show event
     * name.
     */
    private fun trackAdShow(ads: Ads) {
        val paramsMap = HashMap<String, Any>()
        paramsMap["e_name"] = ads.e_name
        paramsMap["rid"] = ads.rid
        paramsMap["sid"] = ads.sid
        paramsMap["title"] = ads.title
        paramsMap["target"] = ads.target
        EventTracker.getInstance().trackEvent("ad_show", paramsMap)
    }

}
