/*
 * Shows Ads entries as a five-column vertical grid inside this module's item view. bindData casts
 * the incoming data to a list of Ads and hands it to renderShortcuts, which replaces everything
 * the adapter holds.
 */
package com.valsaro.beishop.fanli.home.module

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.ad.Ads
import com.valsaro.beishop.fanli.R
import com.valsaro.beishop.fanli.home.adapter.ShortcutAdapter

/**
 * 快捷入口（按钮）模块
 */
class ShortcutModule(context: Context?, parent: View) : FanliBaseModule<Any?>(context, parent) {
    private val shortcutList: RecyclerView = itemView.findViewById(R.id.rv_shortcut)
    private val shortcutAdapter: ShortcutAdapter = ShortcutAdapter(context, null)

    override fun getResId(): Int = R.id.fl_shortcut_container

    init {
        // Five cells per row, so seven entries fill one full row and two cells of a second.
        val layoutManager = GridLayoutManager(context, 5)
        layoutManager.setAutoMeasureEnabled(false)
        layoutManager.orientation = RecyclerView.VERTICAL
        shortcutList.layoutManager = layoutManager
        shortcutList.isNestedScrollingEnabled = false
        shortcutList.adapter = shortcutAdapter
    }

    override fun bindData(data: Any?) {
        renderShortcuts(data as List<Ads>)
    }

    fun renderShortcuts(model: List<Ads>) {
        // The old entries are cleared before the new ones are added, so a repeated bind never
        // stacks lists.
        shortcutAdapter.clear()
        shortcutAdapter.addAll(model)
        shortcutAdapter.notifyDataSetChanged()
    }
}
