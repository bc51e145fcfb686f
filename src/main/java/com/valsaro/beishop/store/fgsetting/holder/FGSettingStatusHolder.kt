/*
 * Binds a status row with a text and an optional icon. bindStatus shows the icon only when it has
 * positive width and height and a non-empty URL, and sizes it from the icon's own dimensions.
 * Otherwise the icon view is hidden with GONE.
 */
package com.valsaro.beishop.store.fgsetting.holder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.valsaro.minebex.hbhotplugui.viewholder.BaseRecyclerHolder
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.fgsetting.model.FGSettingData

class FGSettingStatusHolder(var context: Context, parent: ViewGroup?) : BaseRecyclerHolder<Any>(LayoutInflater.from(context).inflate(R.layout.bd_fg_setting_status_item, parent, false)) {

    private val statusIcon: ImageView = itemView.findViewById(R.id.status_icon)
    private val statusText: TextView = itemView.findViewById(R.id.status_text)

    override fun bindDataInternal(data: Any?): Boolean {
        return bindStatus(data as FGSettingData.Status?)
    }

    fun bindStatus(status: FGSettingData.Status?): Boolean {
        BdUtils.setTextOrHide(statusText, status?.title)

        // All three checks must pass; a zero size, a negative size or a blank URL drops the icon.
        var icon: FGSettingData.BaseIcon? = status?.statusIcon?.takeIf { it.width > 0 && it.height > 0 && !TextUtils.isEmpty(it.url) }
        if (icon != null) {
            // Icon sizes are given at double density
            statusIcon.layoutParams.width = DisplayUtils.dp2px(icon.width / 2f)
            // Float division keeps odd sizes. A 45x32 icon becomes dp2px(22.5f) by dp2px(16f),
            // which is about 67px by 48px at density 3.
            statusIcon.layoutParams.height = DisplayUtils.dp2px(icon.height / 2f)
            ImageLoader.with(context).load(icon.url).into(statusIcon)
            statusIcon.visibility = View.VISIBLE
        } else {
            statusIcon.visibility = View.GONE
        }

        return true
    }
}
