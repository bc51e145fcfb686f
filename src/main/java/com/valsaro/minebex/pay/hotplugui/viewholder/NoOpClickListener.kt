package com.valsaro.minebex.pay.hotplugui.viewholder

import android.view.View

/**
 * Click listener that consumes the click without doing anything. Stateless, so one shared
 * instance serves every view that must ignore clicks.
 */
internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // do nothing
    }
}
