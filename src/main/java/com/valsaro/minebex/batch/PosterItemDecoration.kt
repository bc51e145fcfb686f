/*
 * Gives each grid cell insets based on its column. The first column gets the wide edge inset on
 * its left and the narrow inner gap on its right, and any other column mirrors that. Every cell
 * gets a bottom gap and no top gap, with all values converted through pxToDp. Layouts that are not
 * grids, and items without an adapter position, keep the default offsets from super.
 */
package com.valsaro.minebex.batch

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.bdbase.extension.pxToDp

/**
 *
 * @description 多张海报展示的GridView的缩进距离
 *
 */
open class PosterItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Raw spacing values that are passed through pxToDp before use.
     */
    companion object {
        const val EDGE_SPACING = 16F
        const val INNER_SPACING = 6F
        const val BOTTOM_SPACING = 12F
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val spanCount = getSpanCount(parent)
        // -1 from getSpanCount means the layout is not a grid, so the offsets stay as super left
        // them.
        if (spanCount < 0) {
            return
        }

        val childPosition = parent.getChildAdapterPosition(view)

        // A negative value means the view has no adapter position, for example while it is being
        // removed.
        if (childPosition < 0) {
            return
        }

        // The column comes from the layout position. With the default lookup in a two-span grid,
        // position 3 gives span index 1, so that cell gets the inner gap on its left and the edge
        // inset on its right.
        val spanIndex = getSpanIndex(parent, parent.getChildLayoutPosition(view), spanCount)
        if (spanIndex == 0) {
            outRect.left = EDGE_SPACING.pxToDp()
            outRect.top = 0
            outRect.right = INNER_SPACING.pxToDp()
            outRect.bottom = BOTTOM_SPACING.pxToDp()
        } else {
            outRect.left = INNER_SPACING.pxToDp()
            outRect.top = 0
            outRect.right = EDGE_SPACING.pxToDp()
            outRect.bottom = BOTTOM_SPACING.pxToDp()
        }
    }

    private fun getSpanCount(view: RecyclerView): Int {
        val layoutManager = view.layoutManager
        return if (layoutManager is GridLayoutManager) {
            layoutManager.spanCount
        } else {
            -1
        }
    }

    private fun getSpanIndex(view: RecyclerView, pos: Int, spanCount: Int): Int {
        val layoutManager = view.layoutManager
        return if (layoutManager is GridLayoutManager) {
            val lookup = layoutManager.spanSizeLookup
            lookup.getSpanIndex(pos, spanCount)
        } else {
            -1
        }
    }
}
