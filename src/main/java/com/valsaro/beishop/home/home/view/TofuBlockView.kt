/*
 * Shows a horizontally scrolling row of tofu block items and hides itself when the list is too
 * short for its layout. updateView picks the layout type from the first item, trims the list to
 * that many items and hands both to TofuBlockViewAdapter. The type is passed first, so the rebind
 * that setTabAndItems triggers already uses it.
 */
package com.valsaro.beishop.home.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.TofuBlockItemModel

class TofuBlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var tabName: String? = null

    private var adapter: TofuBlockViewAdapter? = null

    private var recyclerView: RecyclerView? = null

    private val context: Context = context

    private val minItems = 2

    init {
        this.orientation = VERTICAL
        initViews()
    }

    private fun initViews() {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.layout_home_tofu_container, this, false)
        addView(rootView)
        recyclerView = rootView.findViewById(R.id.rv_tofu_list)

        // The adapter starts with no data and type 2; updateView supplies the real type and items.
        adapter = TofuBlockViewAdapter(getContext(), null, 2)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
    }

    fun updateView(tabName: String, tofuBlockList: List<TofuBlockItemModel>?) {
        // A null list or fewer than two items hides the block, whatever the type.
        if (tofuBlockList == null || tofuBlockList.size < minItems) {
            this.visibility = View.GONE
            return
        }

        // An unsupported or missing first-item type falls back to the two-item layout.
        val viewType = if (TofuBlockItemModel.isSupportedType(tofuBlockList[0]?.type)) {
            tofuBlockList[0]?.type
        } else {
            2
        }

        var displayList: List<TofuBlockItemModel>? = tofuBlockList
        // Each type needs at least as many items as its number and shows exactly that many. Five
        // items of type 4 show the first four, while three items of type 4 hide the block.
        when (viewType) {
            3 -> {
                if (tofuBlockList.size < 3) {
                    this.visibility = View.GONE
                    return
                } else {
                    displayList = tofuBlockList.subList(0, 3)
                }
            }
            4 -> {
                if (tofuBlockList.size < 4) {
                    this.visibility = View.GONE
                    return
                } else {
                    displayList = tofuBlockList.subList(0, 4)
                }
            }
            2 -> {
                displayList = tofuBlockList.subList(0, 2)
            }
        }
        this.visibility = View.VISIBLE
        this.tabName = tabName

        adapter?.updateViewType(viewType!!)
        adapter?.setTabAndItems(tabName, displayList)
    }

    /**
     * Rebinds every item with the current data, which sends the show tracking event again for each
     * rebound item.
     */
    fun refresh() {
        adapter?.notifyDataSetChanged()
    }
}
