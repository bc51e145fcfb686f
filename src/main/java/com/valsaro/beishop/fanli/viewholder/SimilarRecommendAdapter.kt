/*
 * An adapter for the similar-product grid. Each cell shows a square image, a title with an
 * optional platform brand, a cashback amount, and either a plain price or an after-coupon price.
 * Cell width is computed once from the screen width and applied as image height on every bind. A
 * tap opens the product's route and logs a click with position and item id.
 */
package com.valsaro.beishop.fanli.viewholder

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.minebex.common.analyse.AnalyseTracker
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.BrandTitleBinder
import com.valsaro.minebex.utils.TextViewStyler
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.fanli.R
import com.valsaro.beishop.fanli.bean.ProductBean

class SimilarRecommendAdapter(val context: Context,similarProductList: List<ProductBean>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val productList: List<ProductBean>? = similarProductList
    private var itemWidth: Int = 0
    private var screenWidth: Int = 0

    init {
        //1:商品列表布局宽度
        screenWidth = BdUtils.getScreenWidth(context)
        // For example, at 3 px per dp on a 1080-pixel screen, the content is 1080 − 72 = 1008 and
        // the single 6dp gap is 18, so each item is (1008 − 18) / 2 = 495 px.
        val contentWidth = screenWidth - BdUtils.dp2px(context, 24)
        //2:商品列表间份
        val spaceWidth = BdUtils.dp2px(context, 6) * 1
        //3.计算item宽度
        itemWidth = (contentWidth - spaceWidth) / 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return onCreateItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val productHolder = holder as SimilarRecommendItemViewHolder
        bindItem(productHolder, position)
    }

    override fun getItemCount(): Int {
        // A null product list yields zero items, so nothing is bound.
        return productList?.size ?: 0
    }

    fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): SimilarRecommendItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.similar_recommend_item_view, parent, false)
        return SimilarRecommendItemViewHolder(view)
    }

    fun bindItem(holder: SimilarRecommendItemViewHolder, position: Int) {
        productList?.let { list ->
            list[position]?.let { item ->
                holder.cornerContainer?.let {
                    if (null != it.layoutParams) {
                        // The height is changed only if layout params already exist. Matching it
                        // to the item width keeps the image area square.
                        it.layoutParams.height = itemWidth
                    }
                }
                ImageLoader.with(context).load(item.item_img).into(holder.image)
                // Only an amount equal to 0 hides the cashback label. Any other value takes the
                // else branch.
                if (item.cms_amt == 0) {
                    holder.moneyBackView?.visibility = View.GONE
                } else {
                    holder.moneyBackView?.visibility = View.VISIBLE
                    holder.moneyBackView?.text = item.cms_amt?.let { BdUtils.buildYuanSpan(it) }
                    TextViewStyler.style(holder.moneyBackView, holder.couponLayout)
                }
                if (!TextUtils.isEmpty(item.platform_name)) {
                    // With a platform name, the brand-title binder fills both the brand and the
                    // title views. Otherwise only the title text is set.
                    BrandTitleBinder.instance.bindBrandTitle(item.platform_name, item.title, holder.brandNameView!!, holder.titleView!!)
                } else {
                    holder.titleView?.text = item.title
                }
                //享划线价格展示
                holder.originPriceView?.visibility = View.VISIBLE
                // The retail price is always styled struck through. The coupon branch below then
                // decides whether it stays visible.
                holder.originPriceView?.text = BdUtils.buildYuanSpan(item.retail_price, 12f)
                holder.originPriceView?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
                TextViewStyler.style(holder.originPriceView)
                // With no coupon, the price shows as a plain ¥ price and the coupon badge and
                // retail price are hidden. Otherwise the badge shows and the price is labelled as
                // after-coupon.
                if (item?.coupon_amt == 0) {
                    holder.originPriceView?.visibility = View.GONE
                    holder.priceView?.text = BdUtils.buildPriceSpan("¥",item.price,16f,13f)
                    holder.couponRlView?.visibility = View.GONE
                } else {
                    holder.couponView?.text = item?.coupon_amt?.let { BdUtils.buildYuanSpan(it).toString() }
                    holder.couponRlView?.visibility = View.VISIBLE
                    holder.originPriceView?.visibility = View.VISIBLE
                    holder.priceView?.text = BdUtils.buildPriceSpan("券后¥",item.price,16f,13f)
                }
                // A new listener is set on each bind, so a recycled holder opens the item and
                // position it currently shows.
                holder.itemView.setOnClickListener(ProductClickListener(item, this, holder, position))
            }
        }
    }

    private class ProductClickListener(
        private val bean: ProductBean,
        private val adapter: SimilarRecommendAdapter,
        private val holder: SimilarRecommendItemViewHolder,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // The route opens first. Then the click is logged under the fixed product-detail
            // router, with position and item id.
            RouterUtils.tryOpenRoute(adapter.context, bean.target)
            val maps = HashMap<String, Any>()
            maps["e_name"] = "相似推荐_商品点击"
            maps["router"] = "bd/fanli/product_detail"
            maps["position"] = position
            maps["item_id"] = bean.item_id
            AnalyseTracker.getInstance().trackEvent("event_click",maps)
        }
    }
}
