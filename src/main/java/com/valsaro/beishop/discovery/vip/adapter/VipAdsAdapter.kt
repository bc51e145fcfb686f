/*
 * Shows a row of ad entries from a list of Ads, each cell with a title and an image, and opens the
 * ad's target on tap. Cell and icon heights come from design-sheet values scaled against the 750
 * design width. Cell width depends on the ad count. The title color and the image loader are
 * chosen per ad from its fields.
 */
package com.valsaro.beishop.discovery.vip.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.discovery.R

class VipAdsAdapter(fragment: Fragment?, data: List<Ads>?) : BaseRecyclerViewAdapter<Ads>(fragment, data) {
    /**
     * icon的图标显示高度
     */
    private val imageHeight: Int = 84
    /**
     * item的高度
     */
    private val itemHeight: Int = 176
    /**
     * 设计图的宽度
     */
    private val designWidth: Int = 750
    /**
     * item之间的间隔
     */
    private val itemPadding: Int = 24

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.adapter_vip_ads_icons_item, parent, false)
        return FunctionHolder(view)
    }

    override fun onBindItemViewHolder(baseViewHolder: RecyclerView.ViewHolder, position: Int) {
        val ads: Ads = mData[position]
        if (baseViewHolder is FunctionHolder) {
            baseViewHolder.title.text = ads.title
            // The title color works with or without a leading '#'. For example, "E31436" becomes
            // "#E31436" (7 chars) and is parsed. "#FFF" fails the length check. An empty value, a
            // wrong length or an unparseable string all fall back to text_black.
            if (!TextUtils.isEmpty(ads.mTitleColor)) {
                var color: String = ads.mTitleColor
                if (color.startsWith("#").not()) {
                    color = "#${color}"
                }
                // Lengths 7 and 9 fit #RRGGBB and #AARRGGBB. Color.parseColor throws
                // IllegalArgumentException for text it cannot read, and that is caught below.
                if (color.length == 7 || color.length == 9) {
                    try {
                        baseViewHolder.title.setTextColor(Color.parseColor(color))
                    } catch (e: IllegalArgumentException) {
                        baseViewHolder.title.setTextColor(mContext.resources.getColor(R.color.text_black))
                    }
                } else {
                    baseViewHolder.title.setTextColor(mContext.resources.getColor(R.color.text_black))
                }
            } else {
                baseViewHolder.title.setTextColor(mContext.resources.getColor(R.color.text_black))
            }

            // The icon height is derived from its design height against designWidth via
            // DisplayUtils, so it follows the screen width.
            baseViewHolder.icon.getLayoutParams().height =
                DisplayUtils.scaleByScreenWidth(designWidth, imageHeight)

            // WebP is used only when webpUrl is non-empty and ImageLoader.webpEnabled is on.
            // Otherwise an img ending in ".gif" goes through Glide as a GIF with center crop. Any
            // other img, including an empty one, goes through ImageLoader with its default
            // placeholder.
            if (!TextUtils.isEmpty(ads.webpUrl) && ImageLoader.webpEnabled) {
                Glide.with(mContext)
                    .load(ads.webpUrl)
                    .into(baseViewHolder.icon)
            } else if (!TextUtils.isEmpty(ads.img)) {
                if (ads.img.endsWith(".gif")) {
                    Glide.with(mContext)
                        .asGif()
                        .load(ads.img)
                        .apply(RequestOptions.centerCropTransform())
                        .into(baseViewHolder.icon)
                } else {
                    ImageLoader.with(mContext)
                        .load(ads.img)
                        .defaultPlaceholder()
                        .into(baseViewHolder.icon)
                }
            } else {
                ImageLoader.with(mContext)
                    .load(ads.img)
                    .defaultPlaceholder()
                    .into(baseViewHolder.icon)
            }

            // Up to four ads split the screen width minus 12dp evenly. For example, three ads on a
            // 1080px screen where 12dp is 36px get (1080 - 36) / 3 = 348px each. More than four
            // ads get a fixed 75dp. A position is bound only inside a non-empty list, so the size
            // here is at least 1.
            if (mData.size <= 4) {
                // 平分宽度
                baseViewHolder.itemView.layoutParams.width =
                    (BdUtils.getScreenWidth(mContext) - BdUtils.dp2px(12f)) / mData.size
            } else {
                baseViewHolder.itemView.layoutParams.width = BdUtils.dp2px(75f)
            }
            baseViewHolder.itemView.layoutParams.height =
                DisplayUtils.scaleByScreenWidth(designWidth, itemHeight)

            // The listener captures this position's ads, so each re-bind points it at the current
            // item.
            baseViewHolder.itemView.setOnClickListener {
                RouterUtils.openAdTarget(mContext, ads)
            }
        }
    }

    override fun getDataItemCount(): Int {
        // A null list counts as empty.
        return if (mData == null) 0 else mData.size
    }

    override fun getDataItemViewType(position: Int): Int {
        return 0
    }

    /**
     * 头部功能入口
     */
    class FunctionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var icon: ImageView = itemView.findViewById(R.id.iv_func_icon)
        var title: TextView = itemView.findViewById(R.id.tv_func_title)
    }
}
