/*
 * Binds recommended products as fixed 100 dp square-image tiles, each with image, title and price.
 * An item titled 查看更多 is drawn instead as a see-more tile with a shaped background and no product
 * views. Spacing comes from per-position padding: 12 dp on the left of the first tile, 6 dp on the
 * left of the others, and an extra 12 dp on the right of the last. Tapping a product tile records
 * a click event with the eName given at construction and then opens the item's target. The
 * see-more tile only opens its route. replaceItems swaps in a new list and redraws.
 */
package com.valsaro.beishop.home.detail.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minebex.android.hbrouter.HBRouter
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter
import com.valsaro.minebex.utils.BitmapQueryFactoryImpl
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.utils.HbShapeDrawable
import com.valsaro.minebex.views.IconPromotionView
import com.valsaro.minebex.views.PriceTextView
import com.valsaro.minebex.views.SquareImageView
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.model.RecomItemModel
import com.valsaro.beishop.home.R
import library.colortextview.view.ColorTextView
import java.util.HashMap

class BrandFlashAdapter(
    context: Context,
    data: List<RecomItemModel>,
    eName: String,
    pageTrackData: String,
    fItemId: String
) : BaseRecyclerViewAdapter<RecomItemModel>(context, data) {
    private var pageTrackData: String? = null
    private var eName: String? = null
    /**
     * Right margin in dp after each shopkeeper icon, converted to px for each icon at bind time.
     */
    private val rightMarginDp = 4f
    private var itemWidth: Int = 0
    private var fItemId: String? = null

    init {
        this.eName = eName
        this.pageTrackData = pageTrackData
        this.fItemId = fItemId
        // Side length in px of every tile's square image container, computed once from 100 dp.
        itemWidth = DisplayUtils.dp2px(context, 100f)
    }

    override fun onCreateItemViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.pdtdetail_brand_flash_item, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * Every data item uses view type 0, so one layout is shared and each bind must reset whatever
     * a previous item left on the holder.
     */
    override fun getDataItemViewType(i: Int): Int {
        return 0
    }

    override fun onBindItemViewHolder(baseViewHolder: RecyclerView.ViewHolder, i: Int) {
        val holder = baseViewHolder as ViewHolder
        val item = items[i]
        // With a single item the first branch wins, so that tile gets only the 12 dp left padding
        // and no right padding.
        if (i == 0) {
            holder.containerLayout.setPadding(DisplayUtils.dp2px(12f), 0, 0, 0)
        } else if (i == items.size - 1) {
            holder.containerLayout.setPadding(DisplayUtils.dp2px(6f), 0, DisplayUtils.dp2px(12f), 0)
        } else {
            holder.containerLayout.setPadding(DisplayUtils.dp2px(6f), 0, 0, 0)
        }
        val params = LinearLayout.LayoutParams(itemWidth, itemWidth)
        holder.imageContainer.layoutParams = params
        // Matched by exact title text. This tile hides the image, title and price and returns
        // before any product binding.
        if ("查看更多" == item.title) {
            holder.moreText.visibility = View.VISIBLE

            HbShapeDrawable.Builder(holder.moreText)
                .solidColor(Color.parseColor("#14000000"))
                .style(HbShapeDrawable.STYLE_DEFAULT)
                .build().applyToView()

            holder.productImage.visibility = View.GONE
            holder.titleText.visibility = View.GONE
            holder.priceText.visibility = View.GONE

            // Opens the item's target without recording a click event, unlike product tiles.
            holder.convertView.setOnClickListener { v: View ->
                RouterUtils.tryOpenRoute(mContext, item.target)
            }
            return
        }
        // Restores the views a see-more bind may have hidden, since the holder may be recycled
        // from that tile.
        holder.moreText.visibility = View.GONE
        holder.productImage.visibility = View.VISIBLE
        holder.titleText.visibility = View.VISIBLE
        holder.priceText.visibility = View.VISIBLE

        // An empty title is still set explicitly so a recycled holder does not keep the previous
        // item's title.
        if (!TextUtils.isEmpty(item.title)) {
            holder.titleText.setColorText(BitmapQueryFactoryImpl(mContext), null as String?, item.title)
        } else {
            holder.titleText.setColorText(BitmapQueryFactoryImpl(mContext), null as String?, "")
        }

        ImageLoader.with(mContext).load(item.img).defaultPlaceholder().crossFade().into(holder.productImage)
        // A positive mShopKeeperPrice is shown instead of price, together with the shopkeeper
        // icons. Zero or negative falls back to price and hides the icon row.
        if (item.mShopKeeperPrice > 0) {
            holder.priceText.setPrice(item.mShopKeeperPrice)
            holder.shopkeeperIconContainer.visibility = View.VISIBLE
            // Cleared first because a recycled holder still holds icons added for an earlier item.
            holder.shopkeeperIconContainer.removeAllViews()
            if (item.mShopkeeperIcons != null && item.mShopkeeperIcons.size > 0) {
                for (icon in item.mShopkeeperIcons) {
                    val imageView = ImageView(mContext)
                    val params1 = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Each icon takes its own width and height from the model, and icons are
                    // appended in list order.
                    params1.width = BdUtils.halfToPx(icon.mIconWidth)
                    params1.height = BdUtils.halfToPx(icon.mIconHeight)
                    params1.rightMargin = DisplayUtils.dp2px(rightMarginDp)
                    imageView.layoutParams = params1
                    ImageLoader.with(mContext).load(icon.mIcon).noPlaceholder().into(imageView)
                    holder.shopkeeperIconContainer.addView(imageView)
                }
            }
        } else {
            holder.priceText.setPrice(item.price)
            holder.shopkeeperIconContainer.visibility = View.GONE
        }

        // position is the data index i captured at bind time. The click is tracked every time, but
        // the route opens only when target is non-empty.
        holder.convertView.setOnClickListener { v ->
            val args = HashMap<String, Any>()
            args["router"] = "bd/product/detail"
            args["position"] = i
            args["tab"] = "详情"
            args["item_id"] = item.iid
            args["e_name"] = eName!!
            EventTracker.getInstance().trackEvent("event_click", args)
            if (!TextUtils.isEmpty(item.target)) {
                HBRouter.open(mContext, item.target)
            }
        }
    }

    override fun getDataItemCount(): Int {
        return items.size
    }

    /**
     * A null or empty list is ignored and the current items stay. Otherwise the whole list is
     * replaced and fully redrawn.
     */
    fun replaceItems(entry: List<RecomItemModel>?) {
        if (entry != null && !entry.isEmpty()) {
            items.clear()
            items.addAll(entry)
            notifyDataSetChanged()
        }
    }

    inner class ViewHolder(mConvertView: View) : RecyclerView.ViewHolder(mConvertView) {
        var imageContainer: RelativeLayout
        var promotionView: IconPromotionView
        val productImage: SquareImageView
        val titleText: ColorTextView
        val priceText: PriceTextView
        val convertView: View
        val containerLayout: LinearLayout
        var moreText: TextView
        var shopkeeperIconContainer: LinearLayout

        init {
            this.convertView = mConvertView
            imageContainer = mConvertView.findViewById<View>(R.id.rl_iv_container) as RelativeLayout
            promotionView = mConvertView.findViewById<View>(R.id.icon_promotion_view) as IconPromotionView
            productImage = mConvertView.findViewById<View>(R.id.iv_ptd_image) as SquareImageView
            titleText = mConvertView.findViewById<View>(R.id.tv_best_title) as ColorTextView
            priceText = mConvertView.findViewById<View>(R.id.tv_price) as PriceTextView
            containerLayout = itemView.findViewById<LinearLayout>(R.id.ll_container)
            moreText = itemView.findViewById<TextView>(R.id.tv_more)
            shopkeeperIconContainer = itemView.findViewById<LinearLayout>(R.id.ll_shopkeeper_icon)
        }
    }
}
