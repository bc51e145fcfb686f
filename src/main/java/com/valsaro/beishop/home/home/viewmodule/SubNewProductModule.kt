/*
 * Binds a sub-section model into a header icon, a title and a vertical list of items shown through
 * NewProductFreshAdapter. The views are looked up once from the inflated layout. Each setData call
 * rebuilds the layout manager and adapter, then re-applies the single shared spacing decoration.
 * The companion create supplies the layout resource.
 */
package com.valsaro.beishop.home.home.viewmodule

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.extension.loadSmallImg
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.HomeNewProductModel

class SubNewProductModule(pContext: Context, pParent: ViewGroup, resID: Int) :
    BaseModule<HomeNewProductModel.SubNewProductModel>(pContext, pParent, resID) {
    private val iconView: ImageView? = view.findViewById(R.id.iv_sub_new_icon)
    private val titleView: TextView? = view.findViewById(R.id.tv_sub_new_title)
    private val recyclerView: RecyclerView? = view.findViewById(R.id.rv_sub_new)
    /**
     * Gap in dp between consecutive list items, converted to pixels by DisplayUtils.dp2px each
     * time offsets are computed.
     */
    private val spacing = 6f
    override fun setData(data: HomeNewProductModel.SubNewProductModel) {
        super.setData(data)
        iconView?.loadSmallImg(data?.subNewIcon?.img)
        titleView?.text = data?.subNewIcon?.title
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = NewProductFreshAdapter(context, data?.subNewItems)
        // Removing the decoration before adding it keeps exactly one instance on the list when
        // setData runs again on the same view; without this, every rebind would stack another 6dp
        // gap.
        recyclerView?.removeItemDecoration(itemDecoration)
        recyclerView?.addItemDecoration(itemDecoration)
    }

    companion object {
        fun create(context: Context, viewGroup: ViewGroup): SubNewProductModule {
            return SubNewProductModule(
                context,
                viewGroup,
                R.layout.layout_module_fresh_product
            )
        }
    }

    // Adds top spacing to every item except the first one
    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // The item at adapter position 0 gets no top offset, so the list starts flush; three
            // items get top offsets of 0, 6dp and 6dp.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.top = DisplayUtils.dp2px(spacing)
            }
        }
    }
}
