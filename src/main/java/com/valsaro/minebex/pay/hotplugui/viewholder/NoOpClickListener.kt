package com.valsaro.minebex.pay.hotplugui.viewholder

import android.view.View

// Click listener that consumes the click without doing anything
internal object NoOpClickListener : View.OnClickListener {
    /**
     * Empty on purpose; one shared instance with no per-view state.
     */
    override fun onClick(v: View?) {
    }
}
