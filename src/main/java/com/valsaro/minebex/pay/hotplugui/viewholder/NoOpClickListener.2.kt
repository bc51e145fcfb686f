package com.valsaro.minebex.pay.hotplugui.viewholder

import android.view.View

/**
 * Stateless, so one shared instance serves every view that must ignore clicks.
 */
internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // do nothing
    }
}
