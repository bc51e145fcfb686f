/*
 * Runs a multi-select list of batch share items with a cap of maxSelectCount. Selection is kept
 * twice, as the selected flag on each item and as indices in selectedPositions, and the methods
 * update both together. Holders call addSelected or removeSelected after a tap, and each of these
 * sends the new count to the listener built by setListener. addDataAndScroll moves the selection
 * to the next window of items and scrolls to it. Set maxSelectCount before selectFirstItems or
 * selectDefaultItems, because both read it.
 */
package com.valsaro.minebex.batch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dovar.dtoast.DToast
import com.valsaro.minebex.batch.BatchList.BatchItem
import com.valsaro.minebex.compat.R
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter

class BatchShareAdapter(context: Context?, data: List<BatchItem>?) : PageRecyclerViewAdapter<BatchItem>(context, data) {

    /**
     * At the default of 0 the select-first methods select nothing, and every tap that tries to
     * select is refused.
     */
    var maxSelectCount = 0
    private var mListener: NumberChangeListener? = null

    /**
     * Creates a new NumberChangeListener and runs the block on it, so the caller assigns action
     * inside the block.
     */
    fun setListener(listener: NumberChangeListener.() -> Unit) {
        mListener = NumberChangeListener().also(listener)
    }

    var hostContext = context

    val selectedPositions = mutableListOf<Int>()

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val layoutId = R.layout.item_batch_share_product
        val view = LayoutInflater.from(mContext).inflate(layoutId, parent, false)
        return BatchShareHolder(view, this, mContext)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val holder1 = holder as BatchShareHolder
        holder1.bind(position, getItem(position) as BatchItem)
    }

    /**
     * 默认选中前n个
     * n为最大可选的数量
     */
    fun selectFirstItems(list: List<BatchItem>) {
        selectedPositions.clear()
        // Selects min(list.size, maxSelectCount) items, so with 5 items and a cap of 3, items 0 to
        // 2 start selected.
        val end = if (list.size < maxSelectCount) list.size else maxSelectCount
        for (i in 0 until end) {
            selectedPositions.add(i)
            list[i].selected = true
        }
        addAll(list)
    }

    fun addDataAndScroll(mRecyclerView: RecyclerView?) {
        if (selectedPositions.isEmpty()) {
            DToast.showToast(mContext, "请选择转发商品")
            return
        }

        // The highest selected index, even if the list is unordered; the next window starts just
        // after it.
        var last = -1
        selectedPositions.forEach {
            last = kotlin.math.max(last, it)
        }
        // When the selection already reaches the last item there is no next window, so the
        // selection is cleared and a count of 0 is reported.
        if (last == dataItemCount - 1) {
            clearSelection()
            // 更改选中数量
            mListener?.action?.invoke(selectedPositions.size)
            return
        }

        clearSelection()

        val start = last + 1
        // Example with a cap of 3 and 10 items: {0,1,2} gives start 3 and end 5; {6,7,8} gives
        // start 9, and since 12 >= 10, only item 9 is selected.
        val end = if (start + maxSelectCount >= dataItemCount) (dataItemCount - 1) else last + maxSelectCount
        for (i in start..end) {
            (getItem(i) as BatchItem).selected = true
            notifyItemChanged(i)
            selectedPositions.add(i)
        }

        mListener?.action?.invoke(selectedPositions.size)
        mRecyclerView?.scrollToPosition(start)
    }

    /**
     * Applies the same capped selection to data already held and redraws each row. It adds to
     * selectedPositions without clearing it and does not call the listener.
     */
    fun selectDefaultItems() {
        var listCount = getData().size
        val length: Int = if (listCount < maxSelectCount) {
            getData().size
        } else {
            maxSelectCount
        }

        for (i in 0 until length) {
            selectedPositions.add(i)
            (getData()[i] as BatchItem).selected = true
            notifyItemChanged(i)
        }
    }

    /**
     * Clears the flag on each selected row and redraws it before emptying the list; callers report
     * the new count themselves.
     */
    fun clearSelection() {
        selectedPositions.forEach {
            (this.getItem(it) as BatchItem).selected = false
            notifyItemChanged(it)
        }
        selectedPositions.clear()
    }

    fun addSelected(i: Int) {
        selectedPositions.add(i)
        mListener?.action?.invoke(selectedPositions.size)
    }

    fun removeSelected(i: Int) {
        // Removes the value i, not the entry at index i.
        selectedPositions.remove(i)
        mListener?.action?.invoke(selectedPositions.size)
    }

    inner class NumberChangeListener {
        /**
         * 传入需要选择的商品数量
         */
        var action: ((selectedCount: Int) -> Unit)? = null
        fun setActionListener(action: (Int) -> Unit) {
            this.action = action
        }
    }
}
