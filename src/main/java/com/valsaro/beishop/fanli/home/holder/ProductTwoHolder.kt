/*
 * Binds one product cell in a two-column grid. bindProduct sizes the image as a square half the
 * usable screen width, then fills the title, current price, retail price and optional coupon and
 * rebate labels from a FanliHomeModel.Product. A tap on the cell container routes to the product's
 * target, and a null model returns without touching the views.
 */
package com.valsaro.beishop.fanli.home.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.model.IconPromotion
import com.valsaro.minebex.utils.BrandTitleBinder
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.fanli.R
import com.valsaro.beishop.fanli.home.model.FanliHomeModel
import android.content.Context

/**
 *@desc 两列样式
 */
class ProductTwoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val context: Context
        get() = itemView.context
    companion object {
        /**
         * Horizontal space in dp that is subtracted from the screen width before the width is
         * split between the columns.
         */
        const val MARGIN_DP = 18f
        // 两列
        const val COLUMN_COUNT = 2
        const val ICON_SIZE = 34
        const val COUPON_AFTER_PRICE_TEXT = "券后¥"
        const val PRICE_SYMBOL_TEXT = "¥"
        const val COUPON_PREFIX_TEXT = "券"
        const val CMS_PREFIX_TEXT = "返"
    }

    private val itemContainer: View = itemView.findViewById(R.id.item_view)
    private val productImage: ImageView = itemView.findViewById(R.id.iv_image)
    private val titleView: TextView = itemView.findViewById(R.id.tv_title)
    private val prePriceView: TextView = itemView.findViewById(R.id.tv_pre_price)
    private val priceView: TextView = itemView.findViewById(R.id.tv_price)
    private val originPriceView: TextView = itemView.findViewById(R.id.tv_origin_price)
    private val couponView: TextView = itemView.findViewById(R.id.tv_coupon)
    private val couponLayout: RelativeLayout = itemView.findViewById(R.id.rlCoupon)
    private val cmsView: TextView = itemView.findViewById(R.id.tv_cms)
    private val brandNameView: TextView = itemView.findViewById(R.id.tvBrandName)

    fun bindProduct(model: FanliHomeModel.Product?, position: Int) {
        if (model == null) {
            return
        }

        itemContainer.setOnClickListener {
            RouterUtils.tryOpenRoute(context, model.target)
        }
        // Recomputed on every bind from the screen width. For example, a 1080 px screen at density
        // 3 gives (1080 − 54) / 2 = 513 px, so the image is 513 by 513. Integer division drops an
        // odd remainder pixel.
        var size = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(MARGIN_DP)) / COLUMN_COUNT
        // Width and height get the same value to keep the image square, and the params are changed
        // in place before the image is loaded.
        productImage.layoutParams.width = size
        productImage.layoutParams.height = size
        ImageLoader.with(context).load(model.itemImg).into(productImage)

        val iconPromotion = IconPromotion()
        iconPromotion.mIcon = model.platformIcon
        iconPromotion.mIconWidth = ICON_SIZE
        iconPromotion.mIconHeight = ICON_SIZE

        BrandTitleBinder.instance.bindBrandTitle(model.tagName, model.title, brandNameView, titleView)

        // Only couponLayout's visibility is switched here. couponView gets its text only when
        // couponAmt is positive, and the price label switches between the after-coupon prefix and
        // the plain symbol.
        if (model.couponAmt > 0) {
            prePriceView.text=COUPON_AFTER_PRICE_TEXT
            couponLayout.visibility = View.VISIBLE
            couponView.text = COUPON_PREFIX_TEXT + BdUtils.buildYuanSpan(model.couponAmt)
        } else {
            prePriceView.text= PRICE_SYMBOL_TEXT
            couponLayout.visibility = View.GONE
        }

        priceView.text=BdUtils.appendPrice("", model.price)
        // retailPrice goes to originPriceView through BdUtils.setStrikePrice with an empty prefix
        // on every bind, whatever the coupon state.
        BdUtils.setStrikePrice(originPriceView, "", model.retailPrice)

        // Unlike the one-column row, the rebate text has no prefix, only the amount from
        // buildYuanSpan. Zero or less hides it.
        if (model.cmsAmt > 0) {
            cmsView.visibility = View.VISIBLE
            cmsView.text = BdUtils.buildYuanSpan(model.cmsAmt)
        } else {
            cmsView.visibility = View.GONE
        }
    }

    private fun trackEvent(producer: Int, eventName: String) {
        val ut = HashMap<String, Any>()
        ut.put("producer", producer)
        EventTracker.getInstance().track(eventName, ut)
    }
}
