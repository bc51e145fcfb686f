/*
 * Linear layout manager in which both instant jumps and smooth scrolls leave the target item
 * aligned to the top of the list.
 */
package com.valsaro.minebex.batch

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 *
 * @description 解决RecyclerView跳转到指定项置于顶部的问题
 *
 */
class TopLayoutManager(context: Context?) : LinearLayoutManager(context) {

    override fun scrollToPosition(position: Int) {
        // Offset 0 places the item's start at the list's start, rather than only scrolling it into
        // view.
        scrollToPositionWithOffset(position, 0)
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        val scroller = TopSmoothScroller(recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private class TopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Ignores snapPreference and returns the distance that moves the view's start onto the
            // box's start; e.g. a view at 400 with the box at 0 gives -400, which brings the item
            // to the top.
            return boxStart - viewStart
        }
    }
}
