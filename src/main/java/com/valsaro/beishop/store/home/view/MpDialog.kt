/*
 * A full-screen dimmed dialog that shows one image sized from the given info. Tapping the image
 * opens its target, logs a click and closes the dialog. Tapping the surrounding container, or
 * outside the dialog, only closes it.
 */
package com.valsaro.beishop.store.home.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.home.model.StoreHomeModelV2
import kotlinx.android.synthetic.main.layout_store_fg_tip_dialog.*

class MpDialog(private val dialogContext: Context?, private val dialogInfo: StoreHomeModelV2.DialogInfo?) : Dialog(dialogContext!!, R.style.dialog_dim) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_store_fg_tip_dialog)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        dialogInfo?.apply {
            // A zero width returns from onCreate itself, so the image is neither sized nor loaded
            // and neither click listener below is attached.
            if (width == 0) {
                return
            }
            // Keeps the image's aspect ratio at a height derived from a 300 dp width. For example,
            // width 600 and height 500 give 500 * 300 / 600 = 250 dp, using integer division.
            iv_ad?.layoutParams?.height = DisplayUtils.dp2px((height * 300 / width).toFloat())
            ImageLoader.with(dialogContext).asBitmap().load(url).into(iv_ad)
        }
        rl_container?.setOnClickListener {
            dismiss()
        }
        iv_ad?.setOnClickListener {
            RouterUtils.tryOpenRoute(dialogContext, dialogInfo?.target)
            EventTracker.getInstance().onClick("我的店_友团上线弹窗_按钮点击", null)
            dismiss()
        }

    }

}
