/*
 * Binds a single text button row that opens the button's route when tapped and logs a click event.
 * The inflated root view is the TextView itself, and bindButton returns true in every path.
 */
package com.valsaro.beishop.store.fgsetting.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.hbhotplugui.viewholder.BaseRecyclerHolder
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.fgsetting.model.FGSettingData

class FGSettingButtonHolder(var context: Context, parent: ViewGroup?) : BaseRecyclerHolder<Any>(LayoutInflater.from(context).inflate(R.layout.bd_fg_setting_button_item, parent, false)) {

    private val buttonText: TextView = itemView as TextView

    override fun bindDataInternal(data: Any?): Boolean {
        return bindButton(data as FGSettingData.Button?)
    }

    fun bindButton(button: FGSettingData.Button?): Boolean {
        // A null button passes a null title here, just like a button with no title.
        BdUtils.setTextOrHide(buttonText, button?.title)

        // The listener is set on every bind, even for a null button; tryOpenRoute then gets a null
        // target and the click is still tracked.
        buttonText.setOnClickListener {
            RouterUtils.tryOpenRoute(context, button?.target)

            val map = HashMap<String, Any>()
            map["e_name"] = "友团设置_查看友团按钮点击"
            EventTracker.getInstance().trackEvent("event_click", map)
        }

        return true
    }
}
