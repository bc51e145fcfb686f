/*
 * Holds the views of one new-product card and exposes each one through a getter so
 * NewProductFreshAdapter can fill it. All view lookups run once, in the constructor. An id missing
 * from the layout yields null, and the adapter's safe calls then skip that view.
 */
package com.valsaro.beishop.home.home.viewmodule

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valsaro.beishop.home.R

//上新界面的新品尝鲜的卡片
class NewProductFreshViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val freshImage: ImageView? = itemView.findViewById(R.id.iv_pdt_img)
    private val tagIcon: ImageView? = itemView.findViewById(R.id.iv_tag_promotion_icon)
    private val tagTitle: TextView? = itemView.findViewById(R.id.tv_tag_title)
    private val promotionTag: TextView? = itemView.findViewById(R.id.tv_promotion_tag)
    private val titleView: TextView? = itemView.findViewById(R.id.tv_title)
    private val descView: TextView? = itemView.findViewById(R.id.tv_desc)
    /**
     * The shopkeeper and buyer price layouts are shown one at a time; the adapter sets both
     * visibilities on every bind.
     */
    private val shopkeeperPriceLayout: LinearLayout? =
        itemView.findViewById(R.id.ll_shopkeeper_price)
    private val shopkeeperPrice: TextView? = itemView.findViewById(R.id.tv_shopkeeper_price)
    /**
     * commissionTitle, commissionValue and earnSplash are shown or hidden together by the adapter,
     * depending on whether the commission value is above 0.
     */
    private val commissionTitle: TextView? = itemView.findViewById(R.id.tv_commission_title)
    private val commissionValue: TextView? = itemView.findViewById(R.id.tv_commission_value)
    /**
     * Typed as a plain View because only its visibility is changed.
     */
    private val earnSplash: View? = itemView.findViewById(R.id.tv_earn_splash)
    private val buyerPriceLayout: LinearLayout? = itemView.findViewById(R.id.ll_buyer_price)
    private val buyerPrice: TextView? = itemView.findViewById(R.id.tv_buyer_price)
    /**
     * The adapter sets a strike-through paint flag on this view and prefixes its text with ¥.
     */
    private val buyerOriginPrice: TextView? = itemView.findViewById(R.id.tv_buyer_ori_price)

    fun getFreshImage(): ImageView? {
        return freshImage
    }

    fun getTagIcon(): ImageView? {
        return tagIcon
    }

    fun getTagTitle(): TextView? {
        return tagTitle
    }

    fun getPromotionTag(): TextView? {
        return promotionTag
    }

    fun getTitleView(): TextView? {
        return titleView;
    }

    fun getDescView(): TextView? {
        return descView
    }

    fun getShopkeeperPriceLayout(): LinearLayout? {
        return shopkeeperPriceLayout
    }

    fun getShopkeeperPrice(): TextView? {
        return shopkeeperPrice
    }

    fun getCommissionTitle(): TextView? {
        return commissionTitle
    }

    fun getCommissionValue(): TextView? {
        return commissionValue
    }

    fun getEarnSplash(): View? {
        return earnSplash
    }

    fun getBuyerPriceLayout(): LinearLayout? {
        return buyerPriceLayout
    }

    fun getBuyerPrice(): TextView? {
        return buyerPrice
    }

    fun getBuyerOriginPrice(): TextView? {
        return buyerOriginPrice
    }

}
