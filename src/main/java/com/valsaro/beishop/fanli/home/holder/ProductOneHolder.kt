/*
 * Binds one product row in a RecyclerView list: bindProduct fills the image, brand title, sold
 * count, price and optional coupon and rebate labels from a FanliHomeModel.Product. A tap on the
 * row container routes to the product's target. Every visibility is set in both branches of its
 * check, so a recycled holder does not keep the coupon or rebate state of the product it showed
 * before.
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
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.fanli.R
import com.valsaro.beishop.fanli.home.model.FanliHomeModel
import android.content.Context

class ProductOneHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Read from itemView on each access, so it is always the context the row was inflated with.
     */
    val context: Context
        get() = itemView.context
    companion object {
        const val ICON_SIZE = 34
        const val COUPON_AFTER_PRICE_TEXT = "券后¥"
        const val PRICE_SYMBOL_TEXT = "¥"
        const val COUPON_PREFIX_TEXT = "券"
        const val CMS_PREFIX_TEXT = "返"
    }

    private val itemContainer: View = itemView.findViewById(R.id.item_view)
    private val productImage: ImageView = itemView.findViewById(R.id.iv_image)
    private val titleView: TextView = itemView.findViewById(R.id.tv_title)
    private val soldNumView: TextView = itemView.findViewById(R.id.tv_sold_num)
    private val prePriceView: TextView = itemView.findViewById(R.id.tv_pre_price)
    private val priceView: TextView = itemView.findViewById(R.id.tv_price)
    private val couponView: TextView = itemView.findViewById(R.id.tv_coupon)
    private val lastDivider: View = itemView.findViewById(R.id.vLast)
    private val couponLayout: RelativeLayout = itemView.findViewById(R.id.rlCoupon)
    private val cmsView: TextView = itemView.findViewById(R.id.tv_cms)
    private val brandNameView: TextView = itemView.findViewById(R.id.tvBrandName)

    fun bindProduct(model: FanliHomeModel.Product?, position: Int) {
        // A null model returns before any view is touched, so the row keeps whatever the previous
        // bind put into it.
        if (model == null) {
            return
        }

        // The listener is replaced on every bind and captures this model, so after recycling a tap
        // opens the current product's target.
        itemContainer.setOnClickListener { RouterUtils.tryOpenRoute(context, model.target) }

        ImageLoader.with(context).load(model.itemImg).into(productImage)

        val iconPromotion = IconPromotion()
        iconPromotion.mIcon = model.platformIcon
        iconPromotion.mIconWidth = ICON_SIZE
        iconPromotion.mIconHeight = ICON_SIZE

        BrandTitleBinder.instance.bindBrandTitle(model.tagName, model.title, brandNameView, titleView)
        soldNumView.text=model.soldNumDesc

        // A positive couponAmt shows the coupon block, its text and the divider, and switches the
        // price label to the after-coupon prefix. Zero or a negative amount hides all three and
        // labels the price with the plain symbol, so couponAmt 0 leaves only that symbol and the
        // price.
        if (model.couponAmt > 0) {
            couponLayout.visibility = View.VISIBLE
            prePriceView.text=COUPON_AFTER_PRICE_TEXT
            couponView.visibility = View.VISIBLE
            lastDivider.visibility = View.VISIBLE
            couponView.text = COUPON_PREFIX_TEXT + BdUtils.buildYuanSpan(model.couponAmt)
        } else {
            couponLayout.visibility = View.GONE
            prePriceView.text= PRICE_SYMBOL_TEXT
            couponView.visibility = View.GONE
            lastDivider.visibility = View.GONE
        }

        // The prefix is empty because prePriceView already carries the currency label.
        priceView.text= BdUtils.appendPrice("", model.price)

        // The rebate follows the coupon rule: it is shown with its prefix only when cmsAmt is
        // above zero.
        if (model.cmsAmt > 0) {
            cmsView.visibility = View.VISIBLE
            cmsView.text = CMS_PREFIX_TEXT + BdUtils.buildYuanSpan(model.cmsAmt)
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
