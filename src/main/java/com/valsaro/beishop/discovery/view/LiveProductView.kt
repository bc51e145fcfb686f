/*
 * Compact FrameLayout card for a DiscoveryHomeDTO.LiveProduct. Construction inflates its layout
 * into the view itself, and each loadData call loads the item's image with a default placeholder
 * and sets its price.
 */
package com.valsaro.beishop.discovery.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.views.PriceTextView
import com.valsaro.minebex.views.SelectableRoundedImageView
import com.valsaro.beishop.discovery.R
import com.valsaro.beishop.discovery.home.model.DiscoveryHomeDTO

class LiveProductView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.discovery_live_product_view, this)
    }

    fun loadData(item: DiscoveryHomeDTO.LiveProduct) {
        // Views are looked up by id on every call rather than cached.
        ImageLoader.with(context).load(item.img).defaultPlaceholder().thumbnailStyle().into(findViewById<SelectableRoundedImageView>(R.id.iv_ptd_image))
        findViewById<PriceTextView>(R.id.tv_price).setPrice(item.price)
    }
}
