/*
 * Acts as the ImageLoader callback for LostShopKeeperDialog. A successful background load fills
 * the title, subtitle and promotion text from the dialog info, and a failed load dismisses the
 * dialog.
 */
package com.valsaro.beishop.home.home.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.valsaro.minebex.imageloader.ImageLoaderListener
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.LostShopKeeperDialogInfo

class LostShopKeeperImageListener : ImageLoaderListener {

    private val dialog: LostShopKeeperDialog

    constructor(info: LostShopKeeperDialogInfo, dialog: LostShopKeeperDialog, context: Context) {
        this.info = info
        this.dialog = dialog
    }

    private val info: LostShopKeeperDialogInfo

    override fun onLoadStarted(view: View?) {
    }

    /**
     * Text views are looked up on the dialog itself, so the dialog's content view must already be
     * set.
     */
    override fun onLoadSuccessed(view: View?, url: String?, result: Any?) {
        dialog.findViewById<TextView>(R.id.tv_title)?.text = info.title
        dialog.findViewById<TextView>(R.id.tv_subtitle)?.text = info.subTitle
        dialog.findViewById<TextView>(R.id.tv_promotion_title)?.text = info.promotionTitle
    }

    /**
     * A failed load closes the whole dialog rather than leaving it open without its background.
     */
    override fun onLoadFailed(view: View?, url: String?, reason: String?) {
        dialog.dismiss()
    }

}
