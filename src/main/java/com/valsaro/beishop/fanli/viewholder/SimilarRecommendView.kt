/*
 * A section view for similar products. updateView shows or hides the "check more" link and arrow
 * based on hasMoreSimilar, then fills a grid with a new SimilarRecommendAdapter over the given
 * list. Each call replaces both the layout manager and the adapter, so the grid is rebuilt from
 * scratch rather than updated.
 */
package com.valsaro.beishop.fanli.viewholder

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.fanli.R
import com.valsaro.beishop.fanli.bean.ProductBean

class SimilarRecommendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_similar_recommend_holder, this)
    }

    fun updateView(
        similarProductList: List<ProductBean>?,
        similarProductListSize: Int,
        hasMoreSimilar: Boolean?,
        routeUrl: String?
    ){
        // Only an explicit true shows the link and arrow. False and null both hide them.
        if (hasMoreSimilar == true) {
            findViewById<TextView>(R.id.tv_check_more)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_right_more)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_check_more)?.setOnClickListener {
                // A tap opens routeUrl first and then logs the see-more click under the
                // product-detail router.
                RouterUtils.tryOpenRoute(context, routeUrl)
                //打点
                val params = HashMap<String, Any>()
                params["e_name"] = "相似推荐_查看更多点击"
                params["router"] = "bd/fanli/product_detail"
                EventTracker.getInstance().trackClickEvent("event_click", params)
            }
        } else {
            findViewById<TextView>(R.id.tv_check_more)?.visibility = View.GONE
            findViewById<ImageView>(R.id.iv_right_more)?.visibility = View.GONE
        }

        // Two columns match the half-width cells the adapter computes, so the computed widths fill
        // each row.
        findViewById<RecyclerView>(R.id.rv_similar_pdt_list)?.apply { layoutManager = GridLayoutManager(this@SimilarRecommendView.context, 2) }
        findViewById<RecyclerView>(R.id.rv_similar_pdt_list)?.apply { adapter = SimilarRecommendAdapter(this@SimilarRecommendView.context,similarProductList) }
    }
}
