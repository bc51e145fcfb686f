/*
 * Binds one batch item row: image, title, description, a selection checkbox, and a price block
 * that depends on login state. A tap on the row flips the item's selected flag and its icon here,
 * then tells the adapter through removeSelected or addSelected, which update the index list and
 * report the count. New selections are refused once the adapter already holds maxSelectCount
 * entries.
 */
package com.valsaro.minebex.batch

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dovar.dtoast.DToast
import com.valsaro.minebex.batch.BatchList.BatchItem
import com.valsaro.minebex.compat.R
import com.valsaro.minebex.utils.DateUtils2
import com.valsaro.minebex.views.PriceTextView
import com.valsaro.beishop.bdbase.BdLoginState
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView

class BatchShareHolder(itemView: View, private val adapter: BatchShareAdapter, var context: Context) : RecyclerView.ViewHolder(itemView) {

    private val flSelect = itemView.findViewById<FrameLayout>(R.id.fl_select)
    private val selectIcon = itemView.findViewById<ImageView>(R.id.iv_select)
    private val productImage = itemView.findViewById<ImageView>(R.id.iv_product)
    private val titleView = itemView.findViewById<TextView>(R.id.tv_title)
    private val descView = itemView.findViewById<TextView>(R.id.tv_desc)
    private val vipCommissionView = itemView.findViewById<VipPriceCommissionView>(R.id.vip_price_commission_view)
    private val buyerPriceLayout = itemView.findViewById<View>(R.id.ll_buyer_price)
    private val buyerPriceView = itemView.findViewById<VariableSizePriceTextView>(R.id.price_buyer)
    private val originPriceView = itemView.findViewById<PriceTextView>(R.id.origin_price_buyer)

    fun bind(position: Int, data: BatchItem) {

        productImage.loadImgByUrl(data.whiteImage)
        titleView.text = data.title
        descView.text = data.subDesc
        // The icon is taken from the item's flag on every bind, so a recycled view shows the state
        // of its current item.
        if (data.selected) {
            selectIcon.setImageResource(R.drawable.module_ic_glo_checkbox_repeat_sel)
        } else {
            selectIcon.setImageResource(R.drawable.module_ic_glo_checkbox_nor)
        }
        // 活动价颜色
        val priceColor = if (DateUtils2.isAfterNow(data.gmtBegin)) R.color.color_1EAE44 else R.color.colorAccent
        // Only one price area is visible: the VIP price with commission for isBdOrLoggedOut,
        // otherwise the buyer price with the original price.
        if (BdLoginState.isBdOrLoggedOut()) {
            vipCommissionView.visibility = View.VISIBLE
            buyerPriceLayout.visibility = View.GONE
            vipCommissionView.handlePrice(data.shopkeeperPrice, data.price)
            vipCommissionView.handleCommission(data.commission)
            vipCommissionView.getPriceTextView().setTextColor(context.resources.getColor(priceColor))
        } else {
            vipCommissionView.visibility = View.GONE
            buyerPriceLayout.visibility = View.VISIBLE
            buyerPriceView.setPrice(data.price)
            buyerPriceView.setTextColor(context.resources.getColor(priceColor))
            originPriceView?.setOrigiPrice(data.originPrice)
        }

        // The listener captures the position and data from this bind, and the next bind replaces
        // it.
        itemView.setOnClickListener {
            // 取消选中
            if (data.selected) {
                data.selected = false
                selectIcon.setImageResource(R.drawable.module_ic_glo_checkbox_nor)
                adapter.removeSelected(position)

            } else {
                // 选中超过
                if (adapter.selectedPositions.size == adapter.maxSelectCount) {
                    DToast.showToast(context, "批量最多可分享${adapter.maxSelectCount}个宝贝")
                    return@setOnClickListener
                }
                data.selected = true
                selectIcon.setImageResource(R.drawable.module_ic_glo_checkbox_repeat_sel)
                adapter.addSelected(position)
            }
        }
    }

}
