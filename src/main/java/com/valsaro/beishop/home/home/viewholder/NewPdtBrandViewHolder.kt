/*
 * Binds one brand block of the home list. The block has a brand header (logo, title, optional jump
 * text and background images) and a nested one-column list of that brand's products. bind fills
 * the header and wires the container click to the brand's route. It then feeds the product list
 * and tracking fields into the PageTracker and builds a fresh NewBrandItemAdapter over the grouped
 * products. The nested list gets a fixed height computed from the product count.
 */
package com.valsaro.beishop.home.home.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.extension.pxToDp
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.applyFixedGroupTypes
import com.valsaro.beishop.home.home.adapter.HomeListAdapter
import com.valsaro.beishop.home.home.adapter.NewBrandItemAdapter
import com.valsaro.beishop.home.home.model.HomeProductModel
import com.valsaro.beishop.home.home.view.HomeGridLayoutManager

class NewPdtBrandViewHolder(itemView: View, adapter: HomeListAdapter) : ViewHolder(itemView) {
    private val listAdapter: HomeListAdapter = adapter
    private val containerView: View? = itemView.findViewById(R.id.cl_container)
    private val topBgView: ImageView? = itemView.findViewById(R.id.iv_top_bg)
    private val bottomBgView: ImageView? = itemView.findViewById(R.id.iv_bottom_bg)
    private val logoContainer: View? = itemView.findViewById(R.id.ll_logo_container)
    private val logoView: ImageView? = itemView.findViewById(R.id.iv_logo)
    private val brandTitleView: TextView? = itemView.findViewById(R.id.tv_brand_title)
    private val jumpView: TextView? = itemView.findViewById(R.id.tv_jump)
    private val jumpIconView: ImageView? = itemView.findViewById(R.id.iv_jump)
    private val productListView: PullToRefreshRecyclerView? = itemView.findViewById(R.id.rv_pdt)
    /**
     * Built once per holder and reused across binds; the non-null assertion means the inflated
     * layout must contain rv_pdt or the holder cannot be constructed.
     */
    private var exposureHelper: PageTracker = PageTracker(productListView!!)

    override fun bind(position: Int, data: Any?) {
        // Any other model type returns at once, leaving the views exactly as the previous bind
        // left them.
        if (data !is HomeProductModel) return
        val item = data
        logoView?.loadImgByUrl(item.mHomeBrandInfo?.mBrandLogoRectangle)
        brandTitleView?.text = item.mHomeBrandInfo?.mBrandName

        // Text and arrow icon are hidden together when the jump text is null or empty, and both
        // are made visible again otherwise, because the view may be recycled from a hidden state.
        if (item.mHomeBrandInfo?.mJumpText.isNullOrEmpty()) {
            jumpView?.visibility = View.GONE
            jumpIconView?.visibility = View.GONE
        } else {
            jumpView?.visibility = View.VISIBLE
            jumpIconView?.visibility = View.VISIBLE
            jumpView?.text = item.mHomeBrandInfo?.mJumpText
        }

        topBgView?.loadImgByUrl(item.mHomeBrandInfo?.mBrandTopBgImg)
        bottomBgView?.loadImgByUrl(item.mHomeBrandInfo?.mBrandBottomBgImg)
        containerView?.setOnClickListener { RouterUtils.tryOpenRoute(context, item.mJumpTarget) }
        // The product list goes to the tracker first and the extra parameters are set afterwards;
        // a null source name is passed as an empty string.
        exposureHelper.onDataLoaded(true, listAdapter.getSourceName() ?: "", item.mProductList)
        val brandTrackerMap = HashMap<String, Any>()
        brandTrackerMap["router"] = "bd/mart/home"
        brandTrackerMap["tab"] = listAdapter.getTabName()
        brandTrackerMap["e_name"] = "首页类目tab_商品列表曝光"
        // Null or empty bid and version become empty strings; position is the adapter position
        // handed to bind.
        brandTrackerMap["brand_id"] = if (TextUtils.isEmpty(item.bid)) "" else item.bid
        brandTrackerMap["trace_id"] = item.traceId.toString()
        brandTrackerMap["position"] = position.toString()
        brandTrackerMap["version"] = if (TextUtils.isEmpty(item.version)) "" else item.version
        exposureHelper.setExtraParams(brandTrackerMap)

        // Resets size and visibility on every bind, so a recycled view that was hidden or resized
        // elsewhere shows normally again; the cast throws if the item's layout params are not
        // RecyclerView.LayoutParams.
        itemView.layoutParams.apply {
            this as RecyclerView.LayoutParams
            height = RecyclerView.LayoutParams.WRAP_CONTENT
            width = RecyclerView.LayoutParams.MATCH_PARENT
            itemView.visibility = View.VISIBLE
        }

        // Changes the shared product models in place before grouping, so this style value stays on
        // them after the bind.
        item.mProductList.forEach {
            it.mStyleType = 5
        }

        val list = applyFixedGroupTypes(null, item.mProductList)
        val newBrandAdapter = NewBrandItemAdapter(AppGlobals.getApplication(), list!!, listAdapter)
        val brandName = item.mHomeBrandInfo?.mBrandName ?: ""
        newBrandAdapter.setBrandName(brandName)

        // A new layout manager and a new adapter are attached on every bind instead of updating
        // the previous adapter.
        productListView?.refreshableView?.layoutManager =
            HomeGridLayoutManager(AppGlobals.getApplication(), 1)
        productListView?.refreshableView?.adapter = newBrandAdapter

        val listParams = productListView?.layoutParams
        // One 164-unit row per grouped entry plus 16 units, each converted by pxToDp; for three
        // entries the height is three times the converted 164 plus the converted 16.
        listParams?.height = 164.pxToDp() * list.size + 16.pxToDp()
        productListView?.layoutParams = listParams
    }

    /**
     * Lets callers reach this holder's tracker; the value is never null despite the nullable
     * return type.
     */
    fun getExposureHelper(): PageTracker? = exposureHelper
}
