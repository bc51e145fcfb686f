/*
 * Binds a plain text label row whose root view is the TextView; bindLabel sets the label's title
 * and returns true.
 */
package com.valsaro.beishop.store.fgsetting.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.valsaro.minebex.hbhotplugui.viewholder.BaseRecyclerHolder
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.fgsetting.model.FGSettingData

class FGSettingLabelHolder(var context: Context, parent: ViewGroup?) : BaseRecyclerHolder<Any>(LayoutInflater.from(context).inflate(R.layout.bd_fg_setting_label_item, parent, false)) {

    private val labelText: TextView = itemView as TextView

    override fun bindDataInternal(data: Any?): Boolean {
        return bindLabel(data as FGSettingData.Label?)
    }

    fun bindLabel(label: FGSettingData.Label?): Boolean {
        // When label is null nothing is touched, so a recycled view keeps the text from its
        // previous bind.
        label?.let {
            BdUtils.setTextOrHide(labelText, label.title)
        }
        return true
    }
}
