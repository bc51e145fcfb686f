/*
 * Renders a list of new-product items, each into the same card layout held by
 * NewProductFreshViewHolder. onCreateViewHolder inflates the card, and onBindViewHolder hands the
 * holder to bindItem. bindItem fills the image, promotion tag, title and description, then picks
 * one of two price layouts from the login state. Each card's click opens the item's route and
 * sends a click event. A null list is treated as empty.
 */
package com.valsaro.beishop.home.home.viewmodule

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.BdLoginState
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.extension.loadSmallImg
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.HomeNewProductModel

class NewProductFreshAdapter(
    context: Context?,
    list: List<HomeNewProductModel.SubNewItem>?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val context: Context? = context
    private val items: List<HomeNewProductModel.SubNewItem>? = list

    fun getContext(): Context? {
        return context
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns a NewProductFreshViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        bindItem(holder as NewProductFreshViewHolder, i)
    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return createFreshViewHolder(group, i)
    }

    /**
     * The view type is ignored, so every row uses one layout; attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    fun createFreshViewHolder(parent: ViewGroup, i: Int): NewProductFreshViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_new_product_taste_fresh_item, parent,
            false
        )
        return NewProductFreshViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero items, so bindItem is never reached for it.
        return items?.size ?: 0
    }

    fun bindItem(holder: NewProductFreshViewHolder, i: Int) {
        val item = items?.get(i)
        holder.getFreshImage()?.loadImgByUrl(item?.img)
        holder.getTagIcon()?.let {
            // Width and height come from the tag icon's sizes through BdUtils.halfToPx; a missing
            // icon or size gives 0 for both.
            it.layoutParams.width =
                BdUtils.halfToPx(item?.tagPromotionIcon?.mIconWidth ?: 0)
            it.layoutParams.height =
                BdUtils.halfToPx(item?.tagPromotionIcon?.mIconHeight ?: 0)
            it.loadSmallImg(item?.tagPromotionIcon?.mIcon)
        }
        holder.getTagTitle()?.text = item?.priceTitle
        // Both parts joined as "startTimeDesc | first tag". Only the first promotion tag is used,
        // and an empty list counts as no tags.
        if (!item?.startTimeDesc.isNullOrEmpty() && !item?.promotionTags.isNullOrEmpty()) {
            holder.getPromotionTag()
                ?.text = item?.startTimeDesc + " | " + item?.promotionTags?.get(0)
        } else if (!item?.startTimeDesc.isNullOrEmpty()) {
            holder.getPromotionTag()?.text = item?.startTimeDesc.toString()
        } else if (!item?.promotionTags.isNullOrEmpty()) {
            holder.getPromotionTag()?.text = item?.promotionTags?.get(0)
        } else {
            // Cleared explicitly so a recycled card does not keep the previous item's tag text.
            holder.getPromotionTag()?.text = ""
        }
        holder.getTitleView()?.text = item?.title
        holder.getDescView()?.text = item?.desc
        // Two price modes: when isBdOrLoggedOut is true the shopkeeper layout with commission is
        // shown, otherwise the buyer layout with a struck-through original price. Each branch sets
        // both layouts' visibility because cards are recycled.
        if (BdLoginState.isBdOrLoggedOut()) {
            holder.getShopkeeperPriceLayout()?.visibility = View.VISIBLE
            holder.getBuyerPriceLayout()?.visibility = View.GONE
            holder.getShopkeeperPrice()?.text = DisplayUtils.formatPrice(item?.price ?: 0, 100)
            // The commission title, value and earnSplash show together only when commission exists
            // and mValue is above 0; a value of 0 or below hides all three.
            if (item?.commission != null && item.commission.mValue > 0) {
                holder.getCommissionTitle()?.visibility = View.VISIBLE
                holder.getCommissionValue()?.visibility = View.VISIBLE
                holder.getEarnSplash()?.visibility = View.VISIBLE
                holder.getCommissionTitle()?.text = item.commission?.mDesc
                holder.getCommissionValue()
                    ?.text = DisplayUtils.formatPrice(item.commission?.mValue ?: 0, 100)
            } else {
                holder.getCommissionTitle()?.visibility = View.GONE
                holder.getCommissionValue()?.visibility = View.GONE
                holder.getEarnSplash()?.visibility = View.GONE
            }
        } else {
            holder.getShopkeeperPriceLayout()?.visibility = View.GONE
            holder.getBuyerPriceLayout()?.visibility = View.VISIBLE
            holder.getBuyerPrice()?.text = (DisplayUtils.formatPrice(item?.price ?: 0, 100))
            // Assigning flags replaces any earlier paint flags with exactly strike-through plus
            // anti-aliasing.
            holder.getBuyerOriginPrice()?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or
                    Paint.ANTI_ALIAS_FLAG
            holder.getBuyerOriginPrice()
                ?.text = ("¥" + (DisplayUtils.formatPrice(item?.originPrice ?: 0)))
        }

        // The listener captures this bind's item, so a click always refers to the item bound last;
        // the route opens before the event is sent.
        holder.itemView.setOnClickListener {
            RouterUtils.tryOpenRoute(getContext(), item?.target)
            val map = HashMap<String, Any>()
            map["e_name"] = "上新tab_次推款_商品点击"
            map["iid"] = item?.mIid.toString()
            EventTracker.getInstance().sendEvent("target_show", map)
        }
    }
}
