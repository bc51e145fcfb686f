/*
 * Shows a settings list in which each entry carries a type string that picks one of six holder
 * kinds. The type string becomes an int view type, and that int picks which holder to build. When
 * a row is bound, the holder's class picks which item cast and bind method to use. Anything
 * unrecognized falls back to the label layout at each of these steps.
 */
package com.valsaro.beishop.store.fgsetting.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter
import com.valsaro.beishop.store.fgsetting.holder.FGSettingAppShareHolder
import com.valsaro.beishop.store.fgsetting.holder.FGSettingBannerHolder
import com.valsaro.beishop.store.fgsetting.holder.FGSettingButtonHolder
import com.valsaro.beishop.store.fgsetting.holder.FGSettingLabelHolder
import com.valsaro.beishop.store.fgsetting.holder.FGSettingMiniProgramHolder
import com.valsaro.beishop.store.fgsetting.holder.FGSettingStatusHolder
import com.valsaro.beishop.store.fgsetting.model.FGSettingData

class FGSettingAdapter(context: Context) :
    BaseRecyclerViewAdapter<FGSettingData?>(context, ArrayList()) {

    /**
     * Passed to every holder this adapter builds.
     */
    var hostContext: Context = context

    companion object {
        const val LABEL_TYPE: Int = 1
        const val BANNER_TYPE: Int = 2
        const val STATUS_TYPE: Int = 3
        const val APP_SHARE_TYPE: Int = 4 // 分享信息
        const val MINI_PROGRAM_TYPE: Int = 5
        const val BUTTON_TYPE: Int = 6
    }

    /**
     * An unknown view type still gets a label holder, so creation does not fail on an unexpected
     * int.
     */
    override fun onCreateItemViewHolder(group: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            LABEL_TYPE -> FGSettingLabelHolder(hostContext, group)
            BANNER_TYPE -> FGSettingBannerHolder(hostContext, group)
            STATUS_TYPE -> FGSettingStatusHolder(hostContext, group)
            APP_SHARE_TYPE -> FGSettingAppShareHolder(hostContext, group)
            MINI_PROGRAM_TYPE -> FGSettingMiniProgramHolder(hostContext, group)
            BUTTON_TYPE -> FGSettingButtonHolder(hostContext, group)
            else -> FGSettingLabelHolder(hostContext, group)
        }
    }

    override fun getDataItemViewType(position: Int): Int {
        // A null entry or a null type both end in LABEL_TYPE below. For example, "banner" gives 2,
        // while "Banner" or "switch" give 1, because matching is exact.
        val data = getData()[position]?.type
        return if (data != null) {
            when (data) {
                "label" -> LABEL_TYPE
                "banner" -> BANNER_TYPE
                "status" -> STATUS_TYPE
                "appShareSetting" -> APP_SHARE_TYPE
                "miniProgramSetting" -> MINI_PROGRAM_TYPE
                "button" -> BUTTON_TYPE
                else -> LABEL_TYPE
            }
        } else {
            LABEL_TYPE
        }
    }

    /**
     * The holder's class, not the entry's type, picks the cast. as? turns a mismatched or missing
     * item into null, which the bind method then receives. For a "status" entry, STATUS_TYPE
     * builds an FGSettingStatusHolder, and here its item is cast to FGSettingData.Status.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, p1: Int) {
        if (holder is FGSettingLabelHolder) {
            holder.bindLabel(getData()[p1]?.getItem() as? FGSettingData.Label)
        } else if (holder is FGSettingBannerHolder) {
            holder.bindBanner(getData()[p1]?.getItem() as? FGSettingData.Banner)
        } else if (holder is FGSettingStatusHolder) {
            holder.bindStatus(getData()[p1]?.getItem() as? FGSettingData.Status)
        } else if (holder is FGSettingAppShareHolder) {
            holder.bindAppShare(getData()[p1]?.getItem() as? FGSettingData.AppShareSetting)
        } else if (holder is FGSettingMiniProgramHolder) {
            holder.bindMiniProgram(getData()[p1]?.getItem() as? FGSettingData.FGMiniProgramSetting)
        } else if (holder is FGSettingButtonHolder) {
            holder.bindButton(getData()[p1]?.getItem() as? FGSettingData.Button)
        }
    }

    override fun getDataItemCount(): Int {
        // Counts zero rows when the data list is null.
        return getData()?.size ?: 0
    }
}
