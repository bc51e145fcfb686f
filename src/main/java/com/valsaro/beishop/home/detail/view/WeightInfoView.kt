/*
 * Shows product spec entries, such as net content, in a horizontal RecyclerView. Each updateView
 * call builds a new layout manager and WeightInfoAdapter, hands over the data and refreshes the
 * list. It then logs a target_show event tagged with the product detail route.
 */
package com.valsaro.beishop.home.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.model.WeightInfoItemBean
import kotlinx.android.synthetic.main.pdt_weight_info_view_layout.view.*

/**
 * 商品详情页规格信息模块
 */
class WeightInfoView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle:Int = 0): LinearLayout(context, attributeSet, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.pdt_weight_info_view_layout, this)
    }

    fun updateView(data: List<WeightInfoItemBean>?) {
        // A fresh layout manager and adapter replace any earlier ones on every call, so nothing
        // from a previous call is kept.
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val adapter = WeightInfoAdapter(context)
        val recyclerView = weight_info_recycler_view
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        adapter.setItems(data)
        // This refresh is required because setItems only stores the list.
        adapter.notifyDataSetChanged()

        // The exposure event is sent on every call, even when data is null or empty.
        val map = HashMap<String, Any>()
        map.put("router", "bd/product/detail")
        map.put("e_name", "净含量等规格曝光")
        com.valsaro.minebex.analyse.EventTracker.getInstance().trackEvent("target_show", map)
    }
}
