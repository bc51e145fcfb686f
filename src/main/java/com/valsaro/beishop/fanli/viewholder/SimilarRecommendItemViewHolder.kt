/*
 * Holds the views of one similar-product cell, looked up once when the holder is created so
 * binding doesn't search the layout again. Every field is nullable, and
 * SimilarRecommendAdapter.bindItem reaches most of them through safe calls.
 */
package com.valsaro.beishop.fanli.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.fanli.R

/**
 * 相似推荐单个商品viewholder
 */
class SimilarRecommendItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val image: ImageView? = itemView.findViewById(R.id.iv_image)
    val moneyBackView: TextView? = itemView.findViewById(R.id.tv_money_back)
    val titleView: TextView? = itemView.findViewById(R.id.tv_title)
    val brandNameView: TextView? = itemView.findViewById(R.id.tvBrandName)
    val priceView: TextView? = itemView.findViewById(R.id.tv_price)
    val couponLayout: LinearLayout? = itemView.findViewById(R.id.ll_coupon)
    val couponView: TextView? = itemView.findViewById(R.id.tvCoupon)
    val originPriceView: TextView? = itemView.findViewById(R.id.tv_origin_price)
    /**
     * The adapter sets this container's height to the computed item width to square the image
     * area.
     */
    val cornerContainer: View? = itemView.findViewById(R.id.corner_container)
    val couponRlView: View? = itemView.findViewById(R.id.rlCoupon)
}
