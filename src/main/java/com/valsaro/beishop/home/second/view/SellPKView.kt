/*
 * Shows the ranking entry: a logo, an optional arrow and background, and a ViewFlipper with one
 * SellPKFlipperItemView for each non-null item. updateView may be called again; each call rebinds
 * the click handler, reloads the images and rebuilds the flipper from scratch. A click opens the
 * target route and then reports the desc of the row that is showing.
 */
package com.valsaro.beishop.home.second.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ViewFlipper
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.extension.loadSmallImg
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.second.model.SuperSellList

/**
 * 卖货周榜
 */
class SellPKView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var rootView: View? = null
    private var logoView: ImageView? = null
    private var flipper: ViewFlipper? = null
    private var nextArrow: ImageView? = null

    private var backgroundView: ImageView? = null

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_sell_pk, this)

        logoView = rootView?.findViewById(R.id.iv_title_icon)
        flipper = rootView?.findViewById(R.id.flipper)
        nextArrow = rootView?.findViewById(R.id.iv_next)
        backgroundView = rootView?.findViewById(R.id.iv_bg)
    }

    /**
     * 更新卖货周榜
     */
    fun updateView(data: SuperSellList.RankDynamics) {
        // The listener is replaced on each update, so it always uses the latest target. The row is
        // looked up at click time, so the report follows the flipper's current position.
        rootView?.setOnClickListener {
            RouterUtils.tryOpenRoute(context, data.mTarget)

            val currentView = flipper?.currentView

            if (currentView is SellPKFlipperItemView) {
                trackState(currentView.desc ?: "")
            }
        }

        logoView?.layoutParams?.width = BdUtils.halfToPx(data.mLogo?.mIconWidth ?: 0)
        logoView?.layoutParams?.height = BdUtils.halfToPx(data.mLogo?.mIconHeight ?: 0)
        logoView?.loadSmallImg(data.mLogo?.mIcon)


        // Without mRightArrow the arrow keeps the size and image it had before.
        data.mRightArrow?.let {
            nextArrow?.layoutParams?.width = BdUtils.halfToPx(it.mIconWidth)
            nextArrow?.layoutParams?.height = BdUtils.halfToPx(it.mIconHeight)
            nextArrow?.loadSmallImg(it.mIcon)
        }

        // A null or empty background URL leaves the earlier background in place.
        data.mBgImg?.mIcon?.let { url ->
            if (url.isNotEmpty()) {
                backgroundView?.loadImgByUrl(data.mBgImg?.mIcon)
            }
        }

        // Stopping and clearing first keeps repeated updates from stacking old rows behind new
        // ones.
        flipper?.stopFlipping()
        flipper?.removeAllViews()
        data.mItems?.forEach {
            it?.let {
                flipper?.addView(SellPKFlipperItemView(context).bindItem(it))
            }
        }
        // Flipping starts only with two or more rows; zero or one row stays still.
        val count = flipper?.childCount ?: 0
        if (count > 1) {
            flipper?.startFlipping()
        }
    }

    /**
     * Sends a fixed event name and route with the shown row's text; a null desc arrives as an
     * empty string.
     */
    private fun trackState(s: String) {
        val hashMap = HashMap<String, String>()
        hashMap["router"] = "bd/super_sale/home"
        hashMap["state"] = s
        EventTracker.getInstance().trackEvent("卖货周榜入口", hashMap)

    }
}
