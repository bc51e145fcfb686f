/*
 * Supplies page views for a looping ViewPager of ads. The base adapter calls createItemView for
 * each position, and each call returns a full-size, stretched ImageView that loads the given URL
 * with the placeholder.
 */
package com.valsaro.beishop.bdbase.ads

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.imageloader.ImageLoader

class BdAdLoopAdapter(context: Context, loopData: List<Ads>, viewPager: ViewPager)
    : BdBaseLoopAdapter(context, loopData, viewPager) {
    override fun createItemView(imageUrl: String?, position: Int): View {
        val view = ImageView(context)
        view.scaleType = ImageView.ScaleType.FIT_XY
        view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        // A null or empty URL skips loading, which leaves a blank ImageView with no placeholder.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.with(context).load(imageUrl).placeholder(placeholderRes).into(view)
        }
        return view
    }

}
