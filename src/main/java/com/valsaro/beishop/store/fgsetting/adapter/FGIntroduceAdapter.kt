/*
 * Feeds a list of icon models into a RecyclerView, where each row is an FGIntroduceHolder that
 * loads one icon. setIcons replaces the list and redraws every row. The RecyclerView overrides
 * only forward to createHolder and bindHolder.
 */
package com.valsaro.beishop.store.fgsetting.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.store.fgsetting.holder.FGIntroduceHolder
import com.valsaro.beishop.store.fgsetting.model.FGIntroduceModel

class FGIntroduceAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var context: Context = context
    /**
     * Nullable: a null list counts as zero rows, and binding then does nothing.
     */
    private var icons: List<FGIntroduceModel.BaseIcon>? = ArrayList()

    fun setIcons(icons: List<FGIntroduceModel.BaseIcon>?) {
        this.icons = icons
        // Redraws every row, because no per-item change is tracked.
        notifyDataSetChanged()
    }

    /**
     * 创建Holder
     */
    fun createHolder(parent: ViewGroup, viewType: Int): FGIntroduceHolder {
        return FGIntroduceHolder(context, parent)
    }

    override fun getItemCount(): Int {
        return icons?.size ?: 0
    }

    fun bindHolder(holder: FGIntroduceHolder, position: Int) {
        val icons = this.icons
        if (icons != null) {
            holder.loadIcon(icons[position])
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so every row gets the same holder type.
        return createHolder(group, i)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns an FGIntroduceHolder.
        bindHolder(holder as FGIntroduceHolder, position)
    }
}
