/*
 * Passes the platform chosen in the share dialog to ShareUtils.shareTo, together with the activity
 * held since construction.
 */
package com.valsaro.beishop.store.product

import android.app.Activity
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils

internal class ShareClickHandler(private val activity: Activity) : ShareClickListener {

    override fun onPlatformClick(platform: SharePlatform) {
        ShareUtils.shareTo(activity, platform)
    }

}
